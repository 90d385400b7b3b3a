/*
 * Returns the linked user profiles to the caller as JSON, keeping only those with a non-empty
 * organisation name. Each kept profile is copied field by field into an AllUserLinkProfile, and
 * the list is wrapped in a LinkProfilesRequest and serialised. The raw and filtered lists are
 * logged before the success callback.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.data.model.AllUserLinkProfile
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.LinkProfilesRequest
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.utils.VTapManager
import org.json.JSONArray

class GetAllLinkedUsersAction(private var linkedUserRepo: VTapManager?) :
    JsonAction {
    override fun execute(
        context: Context?,
        args: JSONArray,
        callback: ResultCallback
    ) {
        // The repository must be non-null here; otherwise the !! throws, nothing catches it, and
        // no callback is sent.
        val listProfile =
            linkedUserRepo!!.getListUserProfile()
        val allListProfile: MutableList<AllUserLinkProfile> =
            ArrayList()
        for (profile in listProfile) {
            // Profiles with a null or empty orgName are dropped. For example, from three profiles
            // where one has orgName "", two are returned.
            if (profile.orgName != null && !profile.orgName.isEmpty()) allListProfile.add(
                AllUserLinkProfile(
                    profile.orgName,
                    profile.userName,
                    profile.activated,
                    profile.userId,
                    profile.groupId,
                    profile.language,
                    profile.country,
                    profile.linkageType
                )
            )
        }
        LogHelper.logMessage("Cordova::GetAllLinkedUsers::listProfile::$listProfile")
        LogHelper.logMessage("Cordova::GetAllLinkedUsers::allListProfile::$allListProfile")
        LogHelper.logMessage(
            "Cordova::GetAllLinkedUsers::callback::success::" + LinkProfilesRequest(
                allListProfile
            ).toJsonString()
        )
        // The request is serialised again for the response, so it matches the logged text only as
        // long as toJsonString gives the same output each time.
        callback.successJson(
            LinkProfilesRequest(
                allListProfile
            ).toJsonString()
        )
    }
}
