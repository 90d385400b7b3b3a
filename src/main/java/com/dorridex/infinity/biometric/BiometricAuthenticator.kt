/*
 * Contract for saving one string encrypted, reading it back after a biometric prompt, or wiping
 * it. Errors reach callers as AuthResult values through callbacks, while storeRequestData may
 * throw.
 */
package com.dorridex.infinity.biometric

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException

interface BiometricAuthenticator {
    fun <T> authenticate(
        host: T?,
        title: String,
        subtitle: String,
        description: String,
        cancelButtonText: String,
        onAuthenticationSuccess: (String?) -> Unit,
        onAuthenticationFailed: (AuthResult) -> Unit
    )

    fun clearStoredData()

    @Throws(
        BiometricException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * Encrypts and saves the given string so that a later successful authenticate can return it.
     */
    fun storeRequestData(requestData: String)
}
