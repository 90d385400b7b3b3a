/*
 * Removes a stored user profile chosen by organization, user and location from the arguments, logs
 * each value and replies with a true OperationResult.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.OperationResult
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.utils.VTapManager
import org.json.JSONArray

class UnlinkProfileAction(private var profileService: VTapManager?) : JsonAction {
    override fun execute(context: Context, args: JSONArray, callback: ResultCallback) {
        val organizationID = args.optString(0)
        val userID = args.optString(1)
        // An empty or missing location falls back to CountryUtils.getSelectedCountry(), and
        // indices 0 and 1 read as empty strings when missing.
        val location = args.optString(2).ifEmpty { CountryUtils.getSelectedCountry() }
        LogHelper.apply {
            logMessage("DeLinkProfile")
            logMessage("organizationID ${organizationID}")
            logMessage("userID ${userID}")
            logMessage("location ${location}")
        }
        // A null profileService skips the removal, but the success reply still follows.
        profileService?.removeStoredUserProfile(organizationID, userID, location)
        callback.successJson(OperationResult(true).toJsonString())
    }
}
