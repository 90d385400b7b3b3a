/*
 * Checks whether a given account matches this device's soft token and a linked profile. If it
 * does, the action returns that profile's organisation, user name, country and linkage type as
 * JSON. Arguments are read by position and the profile is looked up in the linked user list. Every
 * other path, including thrown exceptions, ends in an error callback carrying an all-empty
 * UserLinkageRequest.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.UserLinkageRequest
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.AppLogger
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.TokenStore
import com.dorridex.infinity.utils.VTapManager
import org.json.JSONArray

class GetSoftTokenAction(
    private var softTokenRepo: TokenStore?,
    private var linkedUserRepo: VTapManager?
) :
    JsonAction {
    override fun execute(
        context: Context?,
        args: JSONArray?,
        callback: ResultCallback
    ) {
        try {
            val result: String
            if (AppConfig.isFlagYes()) {
                // the account id must equal the token serial prefixed with "VK"
                val data = "VK" + softTokenRepo?.getTokenSerial()!!
                // Positions are [0] account id, [1] org id, [2] user name and [3] country.
                // optString gives "" for a missing index, so countryTemp is null only when args
                // itself is null.
                val accountId = args?.optString(0)
                val orgId = args?.optString(1)
                val userName = args?.optString(2)
                var countryTemp = args?.optString(3)
                if (countryTemp == null) countryTemp = CountryUtils.getSelectedCountry()
                val linkedProfilesTemp =
                    linkedUserRepo?.getListUserProfile()
                // A null token store, repository or profile list throws before this point or here,
                // which lands in the catch block and gives the empty error response.
                val profileIndex =
                    linkedUserRepo!!.indexOfUserProfile(orgId, userName, countryTemp, linkedProfilesTemp!!)
                // Both checks must pass. For example, account id "VK123" with serial "123" and a
                // profile index of 2 succeeds, while a negative index means no matching profile
                // and falls through to the error.
                if (accountId.equals(data) && profileIndex >= 0) {
                    val gotProfile = linkedProfilesTemp[profileIndex]
                    // A missing country falls back to the selected country, and a missing linkage
                    // type falls back to "INFINITY_SECURE_ONLY", so the response never carries
                    // either as empty.
                    var country = gotProfile.country
                    if (country.isNullOrEmpty()) country = CountryUtils.getSelectedCountry()
                    var linkageType = gotProfile.linkageType
                    if (linkageType.isNullOrEmpty()) linkageType = "INFINITY_SECURE_ONLY"
                    callback.successJson(
                        UserLinkageRequest(gotProfile.orgName, gotProfile.userName, country, linkageType).toJsonString()
                    )
                    return
                }
                result = UserLinkageRequest("", "", "", "").toJsonString()
            } else {
                result = UserLinkageRequest("", "", "", "").toJsonString()
            }
            // This point is reached for a serial mismatch, a missing profile, or an unset
            // AppConfig flag, and all three send the same empty linkage object.
            callback.errorJson(result)
        } catch (exception: Exception) {
            // Any exception, including the null checks above, is logged and answered with the
            // empty linkage object, so the caller always gets exactly one error callback.
            AppLogger.logError(
                "Calling PlugIn to get SoftToken when it is not enabled",
                exception
            )
            callback.errorJson(UserLinkageRequest("", "", "", "").toJsonString())
        }
    }
}
