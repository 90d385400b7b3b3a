/*
 * Records an activation status for a soft token and, when profile details are supplied, adds a
 * linked user profile. The token is encrypted by the token store and used as the key in prefs
 * settings built from the factory. A status already stored as "ACTIVE" is never overwritten. An
 * empty token stops early with error code 4000; otherwise the caller always gets a success result.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.ErrorResponse
import com.dorridex.infinity.plugins.linkage.OperationResult
import com.dorridex.infinity.prefs.PrefsSettings
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.utils.TokenStore
import com.dorridex.infinity.utils.VTapManager
import org.json.JSONArray

class SetSoftTokenStatusAction(
    private var softTokenRepo: TokenStore?,
    private var repoFactory: PrefsSettings.Factory,
    private var linkedUserRepo: VTapManager?
) :
    JsonAction {
    override fun execute(
        context: Context,
        args: JSONArray,
        callback: ResultCallback
    ) {
        val token = args.optString(0)
        val status = args.optString(1)
        if (token.isEmpty()) {
            callback.errorJson(
                ErrorResponse(
                    "Token cant be null or empty",
                    4000
                ).toJsonString()
            )
            return
        }
        // With no token store, the key falls back to an empty string instead of an encrypted
        // token.
        val encryptedToken = softTokenRepo?.encryptData(token) ?: ""
        val repo = repoFactory.create(context)
        // the status is looked up and stored under the encrypted token
        val tokenStatus = repo.getTokenStatus(encryptedToken)
        LogHelper
            .logMessage("Cordova::SetSoftTokenStatusAction::Token Actication Status $tokenStatus")
        // Only a token that is not ACTIVE takes the new status. For example, a stored "ACTIVE"
        // plus a new "INACTIVE" stays "ACTIVE", while a stored "PENDING" becomes "INACTIVE".
        if (tokenStatus != "ACTIVE") repo.setTokenStatus(encryptedToken, status)
        // Profile positions are [2] org id, [3] user id, [4] org name, [5] user name, [6] country
        // and [7] linkage type. Six items are enough, because optString gives "" past the end,
        // which triggers the fallbacks below.
        if (args.length() >= 6) {
            val organizationId = args.optString(2)
            val userId = args.optString(3)
            val orgName = args.optString(4)
            val userName = args.optString(5)
            val country = args.optString(6).ifEmpty { CountryUtils.getSelectedCountry() }
            val linkageType = args.optString(7).ifEmpty { "INFINITY_SECURE_ONLY" }
            LogHelper
                .logMessage("Cordova::SetSoftTokenStatusAction::profile: orgId: $organizationId, userId: $userId, orgName: $orgName, userName: $userName, status: $status, linkageType: $linkageType")
            // The token status also becomes the profile's status, and a null repository skips the
            // add without any error.
            linkedUserRepo?.addUserProfile(
                organizationId,
                userId,
                orgName,
                userName,
                status,
                country,
                linkageType
            )
        }

        // Success is sent even when an ACTIVE status kept the new one from being stored.
        callback.successJson(
            OperationResult(true).toJsonString()
        )
    }
}
