/*
 * Wraps an injected BiometricAuthenticator for login. It checks whether biometric login can run,
 * shows the prompt, and turns failures into integer codes. authenticate passes the output of
 * mapErrorCode to AuthCallback.onError, and getErrorMessageKey turns a code into a message key, so
 * the two mappings must stay in step. The eligibility checks read the stored login profile and the
 * global SoftTokenSuppressState flag on every call. A null UserSessionStore makes the profile
 * null, and every profile-based check then fails.
 */
package com.dorridex.infinity.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.biometric.AuthResult
import com.dorridex.infinity.biometric.BiometricAuthenticator
import com.dorridex.infinity.biometric.BiometricAvailability
import com.dorridex.infinity.data.model.UserLoginProfile
import com.dorridex.infinity.plugins.linkage.LoginCredentials
import com.dorridex.infinity.plugins.linkage.SoftTokenSuppressState
import com.dorridex.infinity.prefs.UserSessionStore
import org.koin.java.KoinJavaComponent

/**
 * Shared helper for biometric authentication flow.
 */
class BiometricAuthHelper(
    private val loginRepository: UserSessionStore?,
    private val appContext: Context
) {
    /**
     * Koin resolves this lazily on first use, so a missing binding fails at the first call, not at
     * construction.
     */
    private val authService: BiometricAuthenticator by KoinJavaComponent.inject(BiometricAuthenticator::class.java)
    /**
     * Callback for authentication results.
     */
    interface AuthCallback {
        fun onSuccess(token: String?)
        fun onError(code: Int)
    }

    // ================== BIOMETRIC STATE ==================

    private val loginProfile: UserLoginProfile?
        get() = loginRepository?.getLoginProfileModel()

    /**
     * Read from the global flag each time. While it is set, canAuthenticate and canUseBiometric
     * both return false.
     */
    private val isBiometricBlocked: Boolean
        get() = SoftTokenSuppressState.enabled

    // ================== PUBLIC API ==================

    fun reset() {
        authService.clearStoredData()
    }

    // Lockout results map to code 7
    fun mapErrorCode(result: AuthResult?): Int = when (result) {
        AuthResult.ON_BIOMETRIC_AUTH_ERROR -> AppConstants.REQUEST_CODE_PIN_PROMPT
        AuthResult.ON_BIOMETRIC_AUTH_ERROR_LOCKOUT -> 7
        AuthResult.ON_BIOMETRIC_AUTH_FAILED -> AppConstants.REQUEST_CODE_PIN_PROMPT
        AuthResult.ON_BIOMETRIC_CIPHER_FAILED -> AppConstants.REQUEST_CODE_BIOMETRIC_PROMPT
        AuthResult.ERROR_LOCKOUT_PERMANENT -> 7
        else -> AppConstants.REQUEST_CODE_PIN_PROMPT
    }

    /**
     * Any unmatched code, such as 0, gets the same generic failure key as the PIN prompt code.
     */
    fun getErrorMessageKey(code: Int): String = when (code) {
        7,
        9 -> "ERR_BIOMETRIC_AUTH_FAIL_MAX"
        AppConstants.REQUEST_CODE_BIOMETRIC_PROMPT -> "ERR_BIOMETRIC_AUTH_NEW_ADDED"
        AppConstants.REQUEST_CODE_PIN_PROMPT -> "ERR_BIOMETRIC_AUTH_FAIL"
        else -> "ERR_BIOMETRIC_AUTH_FAIL"
    }

    /**
     * A null profile or null fields become empty strings, so a missing store gives all four
     * credential fields as "".
     */
    fun buildProfileInfo(): LoginCredentials {
        val profile = loginProfile
        val loginProfileInfo = LoginCredentials()
        loginProfileInfo.orgId = profile?.orgName ?: ""
        loginProfileInfo.countryId = profile?.country ?: ""
        loginProfileInfo.userId = profile?.userName ?: ""
        loginProfileInfo.encryptedPassword = profile?.encryptedPassword ?: ""
        return loginProfileInfo
    }

    /**
     * Success forwards the token unchanged, and it may be null. Failure forwards the code chosen
     * by mapErrorCode.
     */
    fun authenticate(context: FragmentActivity, callback: AuthCallback) {
        authService.authenticate(
            context,
            context.getString(R.string.login),
            context.getString(R.string.confirm_fingerprint_to_continue),
            context.getString(R.string.confirm_fingerprint_to_continue),
            context.getString(R.string.cancel),
            onAuthenticationSuccess = { token -> callback.onSuccess(token) },
            onAuthenticationFailed = { result -> callback.onError(mapErrorCode(result)) }
        )
    }

    /**
     * Returns the stored terms-accepted flag, or false when there is no store.
     */
    fun hasSavedLogin(): Boolean = loginRepository?.isTermsAccepted() ?: false

    /**
     * The checks run in order: the suppress flag, device availability, then the stored encrypted
     * password. A blank password such as "  " returns false.
     */
    fun canAuthenticate(): Boolean {
        if (isBiometricBlocked) return false
        if (!BiometricAvailability.isAvailable(appContext)) return false
        val profile = loginProfile
        return profile?.encryptedPassword != null && profile.encryptedPassword!!.isNotBlank()
    }

    /**
     * Unlike canAuthenticate, this ignores the stored profile and only adds the caller's flag.
     */
    fun canUseBiometric(biometricEnabled: Boolean = true): Boolean {
        return !isBiometricBlocked &&
            BiometricAvailability.isAvailable(appContext) &&
            biometricEnabled
    }

    companion object
}
