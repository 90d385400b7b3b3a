/*
 * Sends each answer of a plugin call to Cordova's CallbackContext, turning the Json forms into a
 * JSONObject first.
 */
package com.dorridex.infinity.plugins.callback

import com.google.gson.Gson
import org.apache.cordova.CallbackContext
import org.json.JSONObject

/**
 * ResultCallback over the CallbackContext of a Cordova plugin call.
 */
class PluginResultCallback(private val callbackContext: CallbackContext) : ResultCallback {

    override fun success(message: String?) {
        callbackContext.success(message)
    }

    override fun successJson(result: Any?) {
        callbackContext.success(toJson(result))
    }

    override fun error(result: Any?) {
        // A String? check also matches null, so a null error goes out as plain text instead of
        // being converted to JSON.
        if (result is String?) callbackContext.error(result) else callbackContext.error(toJson(result))
    }

    override fun errorJson(result: Any?) {
        callbackContext.error(toJson(result))
    }

    /**
     * A String is parsed as JSON text as it is, so text that is not a JSON object throws
     * JSONException. Any other value, including null, is first written as JSON by Gson.
     */
    private fun toJson(result: Any?): JSONObject =
        JSONObject(if (result is String) result else Gson().toJson(result))
}
