/*
 * Makes sure a keystore key under the biometric alias exists, then hands the Cordova callback to
 * MainActivity so it can answer later.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.MainActivity
import com.dorridex.infinity.biometric.KeyStoreCrypto
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.StatusPayload
import org.apache.cordova.CordovaInterface
import org.json.JSONArray

class BiometricAction(private val cordova: CordovaInterface) : JsonAction {

    override fun execute(context: Context, args: JSONArray, callback: ResultCallback) {
        try {
            // When no key exists, getRsaCipher is called with the alias and true, and any
            // exception from either call replies with a failed status.
            if (!KeyStoreCrypto.hasKey("BIOMETRIC_ALIAS")) {
                KeyStoreCrypto.getRsaCipher("BIOMETRIC_ALIAS", true)
            }
        } catch (ex: Exception) {
            // key setup failed, report the failure
            callback.successJson(StatusPayload("failed").toJsonString())
            return
        }
        // hand the callback over to MainActivity
        val mainActivity = cordova.activity
        // On this path execute sends no reply itself, and if the activity is not a MainActivity,
        // nothing answers the callback here.
        if (mainActivity is MainActivity) {
            (context as MainActivity).setActiveCallback(callback)
        }
    }
}
