/*
 * Declares session and login state: setters for login name, failed attempts, PIN, biometric, terms
 * and remember-me flags; nullable reads for name, session id, attempts and biometric state; and a
 * stored UserLoginProfile with save, read and delete, plus clearStorage.
 */
package com.dorridex.infinity.prefs

import com.dorridex.infinity.data.model.UserLoginProfile

interface UserSessionStore {
    fun setLoginName(loginName: String)
    fun setFailedAttempts(attempts: Int)
    fun setPinEnabled(enabled: Boolean)
    fun setBiometricEnabled(enabled: Boolean)
    fun getLoginName(): String?
    fun getSessionId(): String?
    fun getLoginAttempts(): Int?
    fun isNotificationEnabled(): Boolean
    fun isLoginEnabled(): Boolean
    fun setTermsAccepted(accepted: Boolean)
    fun isTermsAccepted(): Boolean
    fun isBiometricEnabled(): Boolean?
    fun isSessionValid(): Boolean
    fun checkAttempt(attempt: Int): Boolean
    fun setLoginProfileModel(profile: UserLoginProfile)
    fun getLoginProfileModel(): UserLoginProfile?
    fun deleteLoginProfileModel()
    fun clearStorage()
    fun setRememberMe(rememberMe: Boolean)
    fun checkloginDetails(loginName: String?, sessionId: String?): Boolean
}
