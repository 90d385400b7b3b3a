/*
 * Finishes a login by fetching a token on the IO dispatcher, using a fingerprint built from
 * vTapManager's key hash and token serial. Back on the main thread, it stores the token or the
 * profile identity. It then calls handleLoginResult whatever the token status was.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.DeviceFingerPrint
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.plugins.linkage.UserLinkProfile
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.TokenStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun LoginActivity.prepareLoginCoroutine(data: LoginResponseData, profiles: List<UserLinkProfile>) {
    val fp = DeviceFingerPrint(vTapManager.keyHash, "VK${vTapManager.tokenSerial}")

    // get Token
    withContext(Dispatchers.IO) {
        val tokenPair = getLoginApi().getToken(
            data.serviceResponseHeader.requesterContext,
            fp,
            data.header,
        )
        val statusCode = tokenPair.first

        withContext(Dispatchers.Main) {
            // Storage happens only when the status equals this code and the response marks a token
            // user; otherwise it goes straight to handleLoginResult.
            if (statusCode == "STM-SUC-200-015" && tokenPair.second.tokenUser) {
                if (profiles.isEmpty()) {
                    TokenStore.storeToken(vTapManager, "VK${vTapManager.tokenSerial}")
                } else {
                    vTapManager.storeProfileIdentity(
                        groupId = data.serviceResponseHeader.requesterContext?.requesterGroupId.toString(),
                        userId = data.serviceResponseHeader.requesterContext?.requesterUserId.toString(),
                        countryCode = data.serviceResponseHeader.requesterContext?.countryCode.takeIf { !it.isNullOrEmpty() } ?: CountryUtils.Instance.getSelectedCountry(),
                    )
                    // If linked profiles were passed in, the token is still stored when
                    // vTapManager lists no profiles after the identity is saved.
                    if (vTapManager.listProfiles().isNullOrEmpty()) {
                        TokenStore.storeToken(vTapManager, "VK${vTapManager.tokenSerial}")
                    }
                }
            }

            handleLoginResult(data, data.serviceResponseHeader.responseContext?.statusCode.orEmpty())
        }
    }
}
