/*
 * Returns the remembered login profile to the page, renaming userName, orgName and country to
 * userId, organisationId and location; when no profile is stored it answers with a plain error
 * string instead of JSON.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.OrganisationInfo
import com.dorridex.infinity.prefs.UserSessionStore
import org.json.JSONArray

class RememberMeAction(private val repo: com.dorridex.infinity.prefs.UserSessionStore) : JsonAction {
    override fun execute(context: Context, array: JSONArray?, callback: ResultCallback) {
        val result = repo.getLoginProfileModel()
        if (result != null) {
            val info = OrganisationInfo()
            info.userId = result.userName
            info.organisationId = result.orgName
            info.location = result.country
            callback.successJson(info.toJsonString())
        } else {
            callback.error("Did not find RememberMe Data!")
        }
    }
}
