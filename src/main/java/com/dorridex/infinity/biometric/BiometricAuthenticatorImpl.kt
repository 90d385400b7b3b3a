/*
 * Keeps one string encrypted in a KeyValueStore and gives it back only after a biometric check.
 * storeRequestData encrypts the string under a keystore alias and saves two values. authenticate
 * makes a biometric cipher and shows a BiometricPrompt bound to it; on success, the listener from
 * createAuthCallback passes the unlocked cipher to decryptRequestData to read the string back.
 * Every failure after a prompt is attempted reaches the caller as an AuthResult, and
 * clearStoredData removes what storeRequestData wrote.
 */
package com.dorridex.infinity.biometric

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dorridex.infinity.navigation.KeyValueStore
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

class BiometricAuthenticatorImpl(
    private val infinitySecureStorage: KeyValueStore
) : BiometricAuthenticator {

    /**
     * These are the store keys: requestDataKey holds the encrypted request data, and
     * encryptedKeyName holds the other value returned by encryptValue. decryptRequestData reads
     * both back.
     */
    private val requestDataKey = "SERIALIZED_LOGIN_REQUEST_DATA_INFO"
    private val encryptedKeyName = "ENCRYPTED_SEC_KEY"

    private fun <T> showPrompt(
        host: T?,
        title: String,
        subtitle: String,
        cancelButtonText: String,
        onAuthenticationSuccess: (String) -> Unit,
        onAuthenticationFailed: (AuthResult) -> Unit
    ) {
        // A null host returns here without invoking either callback. A host that is neither a
        // FragmentActivity nor a Fragment does the same below.
        host ?: return

        // The cipher is made before any UI, so a keystore problem is reported as
        // ON_BIOMETRIC_CIPHER_FAILED without showing a prompt.
        val cipher = KeyStoreCrypto.createBiometricCipher()
        if (cipher == null) {
            onAuthenticationFailed(AuthResult.ON_BIOMETRIC_CIPHER_FAILED)
            return
        }

        // BiometricPrompt has separate constructors for activities and fragments, which is why the
        // two branches are identical. Callbacks run through MainThreadExecutor.
        val prompt = when (host) {
            is FragmentActivity -> BiometricPrompt(
                host,
                MainThreadExecutor(),
                createAuthCallback(onAuthenticationSuccess, onAuthenticationFailed)
            )

            is Fragment -> BiometricPrompt(
                host,
                MainThreadExecutor(),
                createAuthCallback(onAuthenticationSuccess, onAuthenticationFailed)
            )

            else -> return
        }

        // Wrapping the cipher in a CryptoObject makes the success result carry that same cipher,
        // unlocked by the biometric, for onSucceeded to use.
        prompt.authenticate(
            buildPromptInfo(title, subtitle, cancelButtonText),
            BiometricPrompt.CryptoObject(cipher)
        )
    }

    private fun buildPromptInfo(
        title: String,
        subtitle: String,
        cancelButtonText: String
    ): BiometricPrompt.PromptInfo {
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setNegativeButtonText(cancelButtonText)
            .build()
    }

    /**
     * Overwrites both stored entries and deletes the BIOMETRIC_ALIAS key that storeRequestData
     * encrypted with.
     */
    override fun clearStoredData() {
        infinitySecureStorage.putString(requestDataKey, "")
        infinitySecureStorage.putString(encryptedKeyName, "")
        KeyStoreCrypto.deleteKey("BIOMETRIC_ALIAS")
    }

    /**
     * Delegates to showPrompt. onAuthenticationFailed can fire several times for one prompt: once
     * per rejected attempt, then possibly again for a final error.
     */
    override fun <T> authenticate(
        host: T?,
        title: String,
        subtitle: String,
        description: String,
        cancelButtonText: String,
        onAuthenticationSuccess: (String?) -> Unit,
        onAuthenticationFailed: (AuthResult) -> Unit
    ) {
        host ?: return
        showPrompt(
            host,
            title = title,
            subtitle = subtitle,
            cancelButtonText = cancelButtonText,
            onAuthenticationSuccess = {
                onAuthenticationSuccess(it)
            },
            onAuthenticationFailed = {
                onAuthenticationFailed(it)
            }
        )
    }

    @Throws(
        BiometricException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * Encrypts under BIOMETRIC_ALIAS and then saves both elements of the pair. If encryptValue
     * throws, nothing is written.
     */
    override fun storeRequestData(requestData: String) {
        val encryptedData = KeyStoreCrypto.encryptValue("BIOMETRIC_ALIAS", requestData)
        infinitySecureStorage.putString(encryptedKeyName, encryptedData.first)
        infinitySecureStorage.putString(requestDataKey, encryptedData.second)
    }

    // Unwraps the stored key with the authenticated cipher, then decrypts the saved request data.
    fun decryptRequestData(cipher: Cipher?): String? {
        // A null cipher returns null at once, for example when the result has no CryptoObject.
        val secKey = cipher?.let { KeyStoreCrypto.decryptAesKey(it, infinitySecureStorage.getString(encryptedKeyName)) }
        // The stored request data goes in as the pair's second element, which matches where
        // storeRequestData saved it.
        return secKey?.let { KeyStoreCrypto.decryptValue(it, Pair("", infinitySecureStorage.getString(requestDataKey))) }
    }

    /**
     * Decryption runs inside the success handler, so the caller's success callback only ever
     * receives data that was decrypted.
     */
    fun createAuthCallback(
        onAuthenticationSuccess: (String) -> Unit,
        onAuthenticationFailed: (AuthResult) -> Unit
    ): BiometricCallbackAdapter {
        return BiometricCallbackAdapter(
            object : BiometricCallback {
                override fun onError(errorCode: Int, errString: CharSequence?) {
                    // ERROR_LOCKOUT and ERROR_LOCKOUT_PERMANENT get their own results. Every other
                    // code becomes ON_BIOMETRIC_AUTH_ERROR, including the one sent when the user
                    // presses the cancel button.
                    val errorResult = when (errorCode) {
                        BiometricPrompt.ERROR_LOCKOUT -> AuthResult.ON_BIOMETRIC_AUTH_ERROR_LOCKOUT
                        BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> AuthResult.ERROR_LOCKOUT_PERMANENT
                        else -> AuthResult.ON_BIOMETRIC_AUTH_ERROR
                    }
                    onAuthenticationFailed(
                        errorResult
                    )
                }

                // A rejected attempt: the prompt stays open and the user may try again.
                override fun onFailed() {
                    onAuthenticationFailed(AuthResult.ON_BIOMETRIC_AUTH_FAILED)
                }

                override fun onSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    val decryptedData = decryptRequestData(result.cryptoObject?.cipher)
                    // A null from decryptRequestData is reported as a cipher failure instead of a
                    // success.
                    if (decryptedData == null) {
                        onAuthenticationFailed(AuthResult.ON_BIOMETRIC_CIPHER_FAILED)
                    } else {
                        onAuthenticationSuccess(decryptedData)
                    }
                }
            }
        )
    }
}
