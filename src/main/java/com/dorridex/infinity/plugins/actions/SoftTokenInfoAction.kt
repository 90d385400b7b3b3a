/*
 * Reports soft-token registration data to the page: the token serial prefixed with VK, its status,
 * the key hash, the FCM token, a refresh flag and the token type. When AppConfig.isFlagYes() is
 * false, or anything throws, the page gets a DeviceRegistration whose fields are all empty strings
 * and false. Arguments 0 to 2 carry the device token, region and country. When they match a stored
 * user profile, that profile's activated value replaces the status read from PrefsSettings.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.DeviceRegistration
import com.dorridex.infinity.prefs.PrefsSettings
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.AppLogger
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.utils.TokenStore
import com.dorridex.infinity.utils.VTapManager
import org.json.JSONArray

class SoftTokenInfoAction(var vKeyManager: TokenStore?,
                          var softTokenManager: PrefsSettings.Factory?,
                          var tokenService: PushService?,
                          var profileRepository: VTapManager?) : JsonAction {



    override fun execute(context: Context, array: JSONArray?, callback: ResultCallback) {
        with(LogHelper) {
            logMessage("GetSoftTokenInfoAction")
            try {
                if(AppConfig.isFlagYes()) {
                    // The !! turns a null serial or hash into an exception, which the catch below
                    // answers with the empty registration.
                    val serialNumber = vKeyManager?.getTokenSerial()!!
                    val hashedId = vKeyManager?.getKeyHash()!!
                    val softTokenEnvir = softTokenManager?.create(context)
                    var tokenStatus = softTokenEnvir?.getTokenStatus(serialNumber)
                    val deviceToken = softTokenEnvir?.getFcmToken()
                    //JSON Array checking for users
                    val deviceTokenArray = array?.optString(0)
                    val regionNameArray = array?.optString(1)
                    var countryArray = array?.optString(2)

                    // optString returns an empty string for a missing index, so this null case
                    // arises only when the array itself is null.
                    if (countryArray == null)
                        countryArray = CountryUtils.getSelectedCountry()

                    softTokenEnvir?.setDeviceId(hashedId)
                    //Retrieving the stored profiles
                    val existingProfiles = profileRepository?.getListUserProfile()

                    //Token type falls back to "L"
                    val softType = softTokenEnvir?.getTokenType() ?: "L"

                    // Refreshing is flagged when the region, device token or country differs from
                    // what AppConfig and CountryUtils hold. An empty country counts as the
                    // selected country, so ["tokA","regionB",""] compares only the token and the
                    // region.
                    if(!deviceTokenArray.isNullOrEmpty() && !regionNameArray.isNullOrEmpty() && !existingProfiles.isNullOrEmpty()){
                        AppConfig.isRefreshing = regionNameArray != AppConfig.regionName ||
                                deviceTokenArray != AppConfig.deviceToken
                                || countryArray.ifEmpty { CountryUtils.getSelectedCountry() } != CountryUtils.getSelectedCountry()
                        logMessage("isTraveredUser ${AppConfig.isRefreshing}")
                        // A negative index means no profile matched, so the status read from
                        // PrefsSettings stays.
                        val indexOfSerialNumber = profileRepository!!.indexOfUserProfile(deviceTokenArray, regionNameArray, countryArray, existingProfiles)
                        //Retrieving the Activated Status

                        if (indexOfSerialNumber >= 0) {
                            val profileData = existingProfiles[indexOfSerialNumber]
                            tokenStatus = profileData.activated
                            logMessage("Matched profile : ${profileData}}")
                        }
                    }

                    logMessage("Token Type ${softType}" )
                    var serialNumberString = serialNumber
                    // An empty serial stays empty instead of becoming "VK".
                    if(serialNumberString.isNotEmpty()){
                        serialNumberString = "VK" + serialNumberString
                    }
                    // Only an empty, not null, FCM token with a PushService present hands the
                    // callback to getTokenWithCallback; in every other case the result is answered
                    // here.
                    if(tokenService != null && deviceToken != null && deviceToken.isEmpty()) {

                        tokenService?.getTokenWithCallback(
                            serialNumberString, tokenStatus, hashedId, callback, softType
                        )
                    } else {
                        callback.successJson(DeviceRegistration(
                            serialNumberString, tokenStatus, hashedId, deviceToken, AppConfig.isRefreshing, softType).toJsonString())
                    }
                } else {
                    callback.errorJson(DeviceRegistration(
                        "", "", "", "", false, "").toJsonString())
                }
            } catch (e:Exception) {
                AppLogger.logError("Calling PlugIn to get SoftToken when it is not enabled", e)

                callback.errorJson(DeviceRegistration(
                    "", "", "", "", false, "").toJsonString())
            }
        }
    }
}
