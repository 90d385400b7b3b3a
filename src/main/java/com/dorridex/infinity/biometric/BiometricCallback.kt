/*
 * Listener that BiometricCallbackAdapter forwards prompt success, error and failed-attempt events
 * to.
 */
package com.dorridex.infinity.biometric

import androidx.biometric.BiometricPrompt

interface BiometricCallback {
    fun onSucceeded(result: BiometricPrompt.AuthenticationResult)
    fun onError(errorCode: Int, errString: CharSequence?)
    fun onFailed()
}
