/*
 * Removes the stored login profile and turns off remember-me, then always replies with a status
 * payload.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.StatusPayload
import com.dorridex.infinity.prefs.UserSessionStore
import org.json.JSONArray

class ClearDataAction(private val repo: UserSessionStore): JsonAction
{
    override fun execute(context: Context, args: JSONArray, callback: ResultCallback) {
        var status = "fail"
        try{
            // The steps run in order, so if deleting the profile throws, remember-me is left
            // unchanged and status stays fail.
            repo.deleteLoginProfileModel()
            repo.setRememberMe(false)
            status = "success"
        }
        catch (e : Exception) {
            // status stays "fail"
        }
        callback.successJson(StatusPayload(status).toJsonString())
    }
}
