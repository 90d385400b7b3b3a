/*
 * Answers a web-side request for the stored login result. When AppConfig holds login data, its
 * service response header and login response are wrapped together and serialized with Gson into a
 * JSON string. That string goes to callback.success; otherwise callback.error is called.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.google.gson.Gson
import com.dorridex.infinity.data.model.ServiceResponseBody
import com.dorridex.infinity.data.model.UobResponseHeader
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.LogHelper
import org.json.JSONArray

class GetLoginResponseAction (
    private var preferences: SharedPrefsStore
) : JsonAction {

    override fun execute(
        context: Context,
        args: JSONArray?,
        callback: ResultCallback
    ) {
        var response = ""
        if (AppConfig.loginData != null) {
            val header = AppConfig.loginData?.serviceResponseHeader
            val body = ServiceResponseBody(
                loginResponse = AppConfig.loginData?.loginResponse
            )
            val apiResp = UobResponseHeader( header, body)
            // Serialize the header together with the login response
            response = Gson().toJson(apiResp).toString()
        }

        LogHelper.logMessage("GetLoginResponseAction found: " + response.isNotEmpty())


        // Gson output for an object is at least "{}", so this branch is taken exactly when login
        // data was present.
        if (response.isNotEmpty()) {

            callback.success(response)
        } else {
            callback.error("Did not find login response!")
        }
    }

}
