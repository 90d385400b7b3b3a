/*
 * Reports the biometric login state to the page as one ToggleStatus JSON: whether biometrics can
 * be used, ON or OFF depending on whether a biometric login is saved, the biometric type, and
 * whether the stored session is still valid.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.ToggleStatus
import com.dorridex.infinity.prefs.UserSessionStore
import com.dorridex.infinity.utils.BiometricAuthHelper
import org.json.JSONArray

class BiometricStatusAction(private val secureStorage: UserSessionStore): JsonAction {

    companion object {
        /**
         * Shared by all instances and sent as the biometric type on every call.
         */
        private var biometricType = "FINGERPRINT"
    }

    override fun execute(context: Context, args: JSONArray, callback: ResultCallback) {
        val biometricAuthHelper = BiometricAuthHelper(secureStorage, context)
        val canUseBiometric = biometricAuthHelper.canUseBiometric()
        val hasEnableBiometric: Boolean = biometricAuthHelper.hasSavedLogin()
        val isRemembered = secureStorage.isSessionValid()

        val status = if (hasEnableBiometric) {
            "ON"
        } else {
            "OFF"
        }
        val toggle = ToggleStatus(canUseBiometric, status, biometricType, isRemembered)
        callback.successJson(toggle.toJsonString())
    }
}
