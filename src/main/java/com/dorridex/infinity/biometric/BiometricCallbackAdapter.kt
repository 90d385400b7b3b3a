/*
 * Adapts BiometricPrompt.AuthenticationCallback to a BiometricCallback. Each of the three prompt
 * events first runs the base implementation, then passes the same arguments to the wrapped
 * listener. The class is open so that subclasses can extend it.
 */
package com.dorridex.infinity.biometric

import androidx.biometric.BiometricPrompt

open class BiometricCallbackAdapter(
    private val biometricCallback: BiometricCallback
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        biometricCallback.onSucceeded(result)
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)
        biometricCallback.onError(errorCode, errString)
    }

    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()
        biometricCallback.onFailed()
    }
}
