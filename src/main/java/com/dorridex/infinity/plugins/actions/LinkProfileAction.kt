/*
 * Reads a profile's fields from seven positional arguments, stores the profile through
 * VTapManager, logs the values and replies with a true OperationResult.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.OperationResult
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.utils.VTapManager
import org.json.JSONArray

class LinkProfileAction(private var profileService: VTapManager?) : JsonAction {

    override fun execute(context: Context, args: JSONArray, callback: ResultCallback) {

        val organizationID = args.optString(0)
        val userID = args.optString(1)
        val orgName = args.optString(2)
        val userName = args.optString(3)
        val activated = args.optString(4)
        // An empty or missing location falls back to CountryUtils.getSelectedCountry(), and an
        // empty linkage type falls back to the fixed default on the next line.
        val location = args.optString(5).ifEmpty { CountryUtils.getSelectedCountry() }
        val linkageType = args.optString(6).ifEmpty { "INFINITY_SECURE_ONLY" }

        // With a null profileService nothing is stored, yet the log and the success reply still
        // follow.
        profileService?.addUserProfile(organizationID, userID, orgName, userName, activated, location, linkageType)

        LogHelper
            .logMessage("Cordova::LinkProfile::profile::orgId: $organizationID, userId: $userID, orgName: $orgName, userName: $userName, status: $activated" + "location: $location"+" linkageType: $linkageType")

        callback.successJson(OperationResult(true).toJsonString())
    }

}
