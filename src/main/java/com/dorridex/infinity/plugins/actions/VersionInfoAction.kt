/*
 * Reports the app's version name and code, given at construction, as a JSON string, with the code
 * converted to text.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.AppVersion
import com.dorridex.infinity.utils.LogHelper
import org.json.JSONArray

class VersionInfoAction(
    private val versionName: String?,
    private val versionCode: Int
) :
    PluginAction<JSONArray> {
    /**
     * Ignores context and args, so every call returns the same text, sent through success rather
     * than successJson.
     */
    override fun execute(
        context: Context?,
        args: JSONArray?,
        callback: ResultCallback
    ) {
        val strVersion =
            AppVersion(versionName, versionCode.toString()).toJsonString()
        LogHelper.logMessage("Version Info $strVersion")
        callback.success(strVersion)
    }
}
