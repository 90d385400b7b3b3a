/*
 * Reads or writes the per-user soft-token and biometric suppression flags, keyed by the group ID
 * and user ID in arguments 0 and 1. When arguments 2 and 3 are both empty or absent, it only
 * reads. Otherwise it saves the given flags and returns the stored record. Either way, the page
 * receives a SoftTokenFlagsRequest JSON.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.SoftTokenFlagsRequest
import com.dorridex.infinity.utils.VTapManager
import org.json.JSONArray

class SuppressionStatusAction(private var profileRepository: VTapManager?): JsonAction {

    override fun execute(context: Context?, array: JSONArray, callback: ResultCallback) {
        var response = ""
        val groupId = array.optString(0)
        val userId = array.optString(1)
        val initSoftToken = array.optString(2)
        val initBiometric = array.optString(3)

        if (initSoftToken.isEmpty() && initBiometric.isEmpty()) {
            val suppressList = profileRepository!!.getListSoftTokenSuppress()
            val indexOfSuppression = suppressList.indexOfFirst {
                it.groupId == groupId && it.userId == userId
            }
            response = if (indexOfSuppression >= 0) {
                val profileData = suppressList[indexOfSuppression]
                SoftTokenFlagsRequest(
                    profileData.isSoftToken,
                    profileData.isBiometric
                ).toJsonString()
            }
            else {
                // A group and user with no stored entry read as both flags false.
                SoftTokenFlagsRequest(
                    isSoftToken = false,
                    isBiometric = false
                ).toJsonString()
            }
        }
        else {
            // "Y" means true, any other non-empty text means false, and empty gives null, so
            // initSoftToken "N" with initBiometric "" saves false and null.
            val softTokenSuppressed = if (initSoftToken.isEmpty())
                null
            else
                initSoftToken == "Y"
            val biometricSuppressed = if (initBiometric.isEmpty())
                null
            else
                initBiometric == "Y"
            profileRepository!!.saveSoftTokenSuppress(groupId, userId,
                softTokenSuppressed, biometricSuppressed)
            // Reads the record back after the update.
            val suppressStatusData = profileRepository!!.getSoftTokenSuppress(groupId, userId)
            response = SoftTokenFlagsRequest(
                suppressStatusData.isSoftToken,
                suppressStatusData.isBiometric
            ).toJsonString()
        }
        callback.successJson(response)
    }
}
