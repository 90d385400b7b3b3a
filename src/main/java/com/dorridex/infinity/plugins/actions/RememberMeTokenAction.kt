/*
 * Stores the login name from the first argument, then saves the existing login profile again, or
 * turns remember me off when no profile exists. No callback is made.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.data.model.UserLoginProfile
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.prefs.UserSessionStore
import org.json.JSONArray

class RememberMeTokenAction(private val rememberMeRepo: UserSessionStore) :
    JsonAction {
    private fun saveProfile(profile: UserLoginProfile) {
        rememberMeRepo.setLoginProfileModel(profile)
    }

    override fun execute(
        context: Context?,
        args: JSONArray?,
        callback: ResultCallback?
    ) {
        // A null args, a missing first item, or a first item that is not a String throws here,
        // before anything is stored.
        val data = args?.get(0) as String
        rememberMeRepo.setLoginName(data)
        val profile = rememberMeRepo.getLoginProfileModel()
        if (profile != null) saveProfile(profile) else rememberMeRepo.setRememberMe(false)
    }
}
