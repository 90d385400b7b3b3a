/*
 * Tells the caller whether biometric login can be used right now, as a JSON status built from a
 * fresh helper over the session store, with the type and the helper's profile info.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.BiometricStatus
import com.dorridex.infinity.prefs.UserSessionStore
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.BiometricAuthHelper
import org.json.JSONArray

class FingerprintStatusAction(private val secureStorage: UserSessionStore) :
    JsonAction {
    override fun execute(
        context: Context,
        args: JSONArray,
        callback: ResultCallback
    ) {
        val biometricAuthHelper =
            BiometricAuthHelper(secureStorage, context)
        // Biometrics are reported as unavailable while AppConfig.isRefreshing is true, even when
        // the device itself can authenticate.
        val canAuthenticate = (biometricAuthHelper.canAuthenticate()
                && !AppConfig.isRefreshing)
        callback.successJson(
            BiometricStatus(
                canAuthenticate,
                biometricType,
                biometricAuthHelper.buildProfileInfo()
            ).toJsonString()
        )
    }

    companion object {
        /**
         * Sent as the biometric type on every call, since this class never reassigns it.
         */
        private var biometricType =
            "FINGERPRINT"
    }
}
