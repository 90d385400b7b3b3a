/*
 * Base for actions that answer with a two-part OTP result, optionally checking a PIN against the
 * TokenStore first. Subclasses supply parseArguments, which turns the Cordova arguments into the
 * list that sendResult validates and reports.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.ErrorResponse
import com.dorridex.infinity.plugins.linkage.OtpResponse2
import com.dorridex.infinity.utils.AppLogger
import com.dorridex.infinity.utils.TokenStore
import kotlin.jvm.JvmField
import org.json.JSONArray
import org.json.JSONException

abstract class PinValidatedAction(private var vKeyManager: TokenStore?,
                                  @JvmField var pinRequired: Boolean) : JsonAction {



    companion object {
        private val TAG = PinValidatedAction::class.java.simpleName
    }

    abstract fun parseArguments(array: JSONArray): ArrayList<String>?

    override fun execute(context: Context, args: JSONArray, callback: ResultCallback) {
        try {
            var result = 0

            // With PIN checking on, arguments 0 and 1 are the PIN and the challenge. storeToken
            // must return 40800 for the result to be sent; any other value is reported as the
            // error code. A missing TokenStore leaves result at 0, which is also reported as an
            // error.
            if (pinRequired && vKeyManager != null) {
                val pin = args.getString(0)
                val setChallenge = args.getString(1)
                result = vKeyManager!!.storeToken(pin, true, setChallenge)
            }

            if (!pinRequired || result == 40800) {
                sendResult(args, callback)
            } else {
                callback.errorJson(ErrorResponse("error validating pin", result).toJsonString())
            }
        } catch (e: JSONException) {
            AppLogger.logError(TAG + "Exception when getting value from JSON Array",e)
            callback.errorJson(ErrorResponse(e.message, 4000).toJsonString())
        }
    }

    fun getVKeyManager(): TokenStore? {
        return vKeyManager
    }

    fun sendResult(args: JSONArray, callback: ResultCallback) {
        val pinOtp = parseArguments(args)

        // A list that does not hold exactly two entries, or whose first entry has exactly five
        // characters, is an error carrying the first entry as its code, so ["12345","x"] reports
        // "12345"; a null or empty list reports "-1".
        if (pinOtp == null || pinOtp.size != 2 || pinOtp[0].length == 5) {
            val errCode = if (pinOtp == null || pinOtp.isEmpty()) "-1" else pinOtp[0]
            callback.errorJson(ErrorResponse("error", errCode).toJsonString())
        } else {
            callback.successJson(OtpResponse2(pinOtp[0], pinOtp[1]).toJsonString())
        }
    }
}
