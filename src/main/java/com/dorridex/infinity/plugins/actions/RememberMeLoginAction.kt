/*
 * Saves a remember-me login profile built from the arguments and reports the outcome as a JSON
 * status. execute reads the stored profile, fillProfile overwrites its name, organisation and
 * encrypted password, and the result is then saved. The org name plus user name is also handed to
 * the biometric authenticator. The status field is shared by fillProfile, the catch block and the
 * final response, so its last assignment decides what the caller sees.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.biometric.BiometricAuthenticator
import com.dorridex.infinity.data.model.UserLoginProfile
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.StatusPayload
import com.dorridex.infinity.prefs.UserSessionStore
import com.dorridex.infinity.utils.BiometricAuthHelper
import com.dorridex.infinity.utils.CountryUtils
import org.json.JSONArray

class RememberMeLoginAction(
    private val rememberMeRepo: UserSessionStore,
    private val biometricAuthenticator: BiometricAuthenticator
) :
    JsonAction {
    /**
     * Holds the outcome for the current call on this instance. fillProfile and the catch block set
     * it, and execute reports it.
     */
    private var status: String = "fail"
    private var biometricHelper: BiometricAuthHelper? = null
    private fun isArgsValid(args: JSONArray): Boolean {
        return try {
            // getString throws for a missing index, so fewer than three arguments give false. For
            // example, a two-element array fails validation.
            args.getString(0) != null && args.getString(1) != null && args.getString(2) != null
        } catch (exception: Exception) {
            exception.printStackTrace()
            false
        }
    }

    // data: [0] encrypted password, [1] user name, [2] org name
    private fun fillProfile(
        loginProfile: UserLoginProfile?,
        data: JSONArray
    ): UserLoginProfile? {
        if (!isArgsValid(args = data)) {
            status = "fail"
            return null
        }
        var finalProfile = loginProfile
        // With no stored profile, a new one is started with the selected country and its other
        // fields null.
        if (finalProfile == null) finalProfile = UserLoginProfile(
            null, null, CountryUtils.getSelectedCountry(), null
        )
        finalProfile.userName = data.getString(1)
        finalProfile.orgName = data.getString(2)
        finalProfile.encryptedPassword = data.getString(0)
        this.status = "success"

        // Each successful fill records the current selected country and version "1.0" as the
        // biometric registration, replacing any stored values.
        finalProfile.biometricRegisteredCountry = CountryUtils.getSelectedCountry()
        finalProfile.biometricVersion = "1.0"
        return finalProfile
    }

    private fun saveProfile(profile: UserLoginProfile) {
        rememberMeRepo.setLoginProfileModel(profile)
    }

    override fun execute(
        context: Context,
        args: JSONArray,
        callback: ResultCallback
    ) {
        try {
            biometricHelper = BiometricAuthHelper(rememberMeRepo, context)
            // The stored profile is the base, so fields that fillProfile does not set keep their
            // saved values.
            val profile = fillProfile(rememberMeRepo.getLoginProfileModel(), args)

            if (profile != null) {
                saveProfile(profile)
                // Remember me is turned on only when the profile carries an encrypted password.
                if (profile.encryptedPassword != null) {
                    rememberMeRepo.setRememberMe(true)
                }
                // The authenticator key is the org name followed directly by the user name;
                // orgName "ACME" and userName "jo" give "ACMEjo".
                biometricAuthenticator.storeRequestData(profile.orgName + profile.userName)
                // Biometric login is switched on here only when CountryUtils.debugLogging is true.
                if (CountryUtils.debugLogging) {
                    rememberMeRepo.setBiometricEnabled(true)
                }
            } else {
                // Invalid arguments clear remember me, and the response then reports "fail".
                rememberMeRepo.setRememberMe(false)
            }
        } catch (e: Exception) {
            // Any exception, from the helper constructor or from saving, turns the response into
            // "fail" even when fillProfile had already set "success".
            status = "fail"
        }
        // This local name shadows the field, so this.status is needed to read the field's value.
        val status =
            StatusPayload(
                this.status
            )
        callback.successJson(status.toJsonString())
    }
}
