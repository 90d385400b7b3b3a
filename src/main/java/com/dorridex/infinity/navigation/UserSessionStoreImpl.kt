/*
 * Implements the user session store over an optional key-value storage, keeping the login profile
 * as Gson JSON plus an in-memory copy. When storage is null, the profile lives only in memory and
 * stored flags read false. isRefreshPending and isStateLoaded are kept in memory only and start
 * false in each new instance.
 */
package com.dorridex.infinity.navigation

import com.google.gson.Gson
import com.dorridex.infinity.data.model.UserLoginProfile

class UserSessionStoreImpl(private val storage: KeyValueStore?) :
    com.dorridex.infinity.prefs.UserSessionStore {

    private val profileKey                = "userProfile"
    private val fullNameKey               = "USER_FULL_NAME"
    private val largeCorporateKey         = "largeCorporate"
    private val biometricComplianceKey    = "IS_BIOMETRIC_REGISTERED_PWD_COMPLIANCE"

    private var isRefreshPending  = false
    private var isStateLoaded     = false
    private var cachedProfile: UserLoginProfile? = null

    /**
     * Returns the flag written by setPinEnabled and cleared by every setLoginProfileModel call.
     */
    override fun isSessionValid()       = isRefreshPending
    override fun setPinEnabled(value: Boolean) { isRefreshPending = value }

    override fun getLoginAttempts()     = getLoginProfileModel()?.isVersionUpgrade
    override fun checkAttempt(maxAttempts: Int): Boolean {
        // A missing profile or count is treated as 0, and only an exact match returns true. With
        // maxAttempts 3, a count of 3 gives true but 4 gives false.
        val current = getLoginProfileModel()?.isVersionUpgrade ?: 0
        return current == maxAttempts
    }
    override fun setFailedAttempts(count: Int) {
        // Does nothing when no profile can be loaded.
        getLoginProfileModel()?.let {
            it.isVersionUpgrade = count
            setLoginProfileModel(it)
        }
    }

    /**
     * Stored JSON takes precedence over the cache. If storage has no profile, the cached one is
     * returned and kept.
     */
    override fun getLoginProfileModel(): UserLoginProfile? =
            (storage?.getString(profileKey)?.let { Gson().fromJson(it, UserLoginProfile::class.java) } ?: cachedProfile)
            .also { cachedProfile = it }

    override fun setLoginProfileModel(userProfile: UserLoginProfile) {
        cachedProfile = userProfile
        isRefreshPending = false
        storage?.putString(profileKey, Gson().toJson(userProfile).toString())
    }

    override fun clearStorage() {
        cachedProfile = null
        // Only the profile key is removed; the name key and the boolean keys remain.
        storage?.remove(profileKey)
    }

    /**
     * The profile is kept but encryptedPassword is dropped, so isLoginEnabled then returns false.
     */
    override fun deleteLoginProfileModel()    { getLoginProfileModel()?.let { it.encryptedPassword = null; setLoginProfileModel(it) } }
    /**
     * With no profile this returns false; otherwise it returns true when either the user name or
     * the org name differs. The profile is loaded and parsed twice.
     */
    override fun checkloginDetails(username: String?, orgName: String?): Boolean =
        if (getLoginProfileModel() == null) { false } else getLoginProfileModel().let { it?.userName != username || it?.orgName != orgName }

    override fun setTermsAccepted(bool: Boolean) { storage?.setBoolean(largeCorporateKey, bool) }
    override fun isNotificationEnabled()    = storage?.getBoolean(largeCorporateKey) ?: false
    override fun isLoginEnabled()              = getLoginProfileModel()?.encryptedPassword != null

    /**
     * Reads the same key that setLoginName writes and getLoginName reads.
     */
    override fun getSessionId()             = storage?.getString(fullNameKey)
    override fun setLoginName(fullName: String) { storage?.putString(fullNameKey, fullName) }
    override fun getLoginName()             = storage?.getString(fullNameKey)

    override fun setBiometricEnabled(value: Boolean) {
        storage?.setBoolean(biometricComplianceKey, value)
    }

    override fun setRememberMe(value: Boolean) {
        isStateLoaded = value
    }

    override fun isTermsAccepted()          = isStateLoaded
    override fun isBiometricEnabled()       = storage?.getBoolean(biometricComplianceKey) ?: false
}
