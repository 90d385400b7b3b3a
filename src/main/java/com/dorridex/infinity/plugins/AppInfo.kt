/*
 * Plugin answering one case-insensitive action, version, with the action passed to its constructor
 * or, by default, a VersionInfoAction built from fixed values. @JvmOverloads also generates a
 * no-argument constructor.
 */
package com.dorridex.infinity.plugins

import com.dorridex.infinity.plugins.actions.PluginAction
import com.dorridex.infinity.plugins.actions.VersionInfoAction
import com.dorridex.infinity.plugins.core.BaseCordovaPlugin
import kotlin.jvm.JvmOverloads
import org.json.JSONArray

class AppInfo @JvmOverloads constructor(
    private val getVersion: PluginAction<JSONArray> = VersionInfoAction("5.3.0", 1291)
) :
    BaseCordovaPlugin() {

    override fun resolveAction(name: String): PluginAction<JSONArray>? {
        return when {
            name.equals("version", true) -> getVersion
            else -> null
        }
    }

    companion object
}
