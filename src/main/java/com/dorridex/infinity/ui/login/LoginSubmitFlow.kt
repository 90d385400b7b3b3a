/*
 * Runs one login submission. The typed password is processed into a parameter map, its validity is
 * recorded, and the password array is cleared. The login is then sent either as a direct request
 * or as an end-to-end encrypted request header, depending on a feature check. Callbacks built here
 * share the encParams holder and the extracted encrypted password, because the map itself is
 * emptied.
 */
package com.dorridex.infinity.ui.login

import android.webkit.WebView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.loader.LoaderManager
import com.dorridex.infinity.domain.model.EncryptionParams
import com.dorridex.infinity.domain.model.UserInfo
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.clearChars
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class LoginSubmitFlow(private val activity: LoginActivity, private val password: CharArray) {
    suspend fun run(scope: CoroutineScope) {
        val sessionStore = activity.mLoginProfileStorage
        // A missing profile store counts as not paused. The value is published to AppConfig before
        // processing so that the comparison below can see a change.
        val isPaused = sessionStore?.isNotificationEnabled() ?: false
        AppConfig.isPaused = isPaused
        LoaderManager.initLoader(activity)
        // Each processing call gets its own copy of the password, because the original array is
        // cleared further down.
        var params: HashMap<String, CharArray>? = activity.viewModel.processPassword(password.copyOf(), activity, activity.findViewById<WebView>(R.id.webView), activity.getOrganisationName(), activity.getUserNameValue(), LargeCorporatesSetterRefAlt(activity), ResetLoginOnly(activity))
        // The flag may change while the password is processed; process it again in that case
        if (isPaused != AppConfig.isPaused) {
            params = activity.viewModel.processPassword(password.copyOf(), activity, activity.findViewById<WebView>(R.id.webView), activity.getOrganisationName(), activity.getUserNameValue(), LargeCorporatesSetterRef(activity), ResetLoginAction(activity))
        }
        CountryUtils.initPasswordValidity(password.copyOf(), activity.mLoginProfileStorage)
        password.clearChars()
        // A null map ends the flow with no request, and the password has already been cleared by
        // then.
        val map = params ?: return
        // The value is copied before the map is cleared. A missing entry gives an empty array,
        // which is sent as an empty string.
        val encryptedPasswordFor = map["epwd"]?.copyOf() ?: charArrayOf()
        // The params sit in a Ref so that every callback below holds the same container.
        val encParams = Ref.ObjectRef<EncryptionParams>()
        encParams.element = activity.viewModel.toEncryptionParams(map)
        map.clear()
        // When the feature is not found among the blackout features, the direct login runs and the
        // E2E steps below are skipped.
        if (!activity.viewModel.hasIpv6E2eFeature(activity.viewModel.getBlackoutFeatures())) {
            activity.viewModel.performLogin(encryptedPasswordFor.concatToString(), encParams.element as EncryptionParams, UserInfo(activity.getUserNameValue(), activity.getOrganisationName()), ClearLoginParamsAction(activity, encParams), ShowResourceErrorAndClear(activity, encParams), LoginResponseConsumer(activity, encParams, encryptedPasswordFor), LaunchLargeCorporateFlow(scope, activity))
            return
        }
        // The E2E path fetches app details, builds the header from the encrypted password and
        // params, and encrypts it through the WebView. A null encryption result is submitted as an
        // empty string.
        val appDetails = activity.viewModel.fetchEncryptionParams(RetryLoginAction(activity))
        val requestHeader = activity.viewModel.buildUobRequestHeader(encryptedPasswordFor.concatToString(), encParams.element as EncryptionParams, activity.getUserNameValue(), activity.getOrganisationName())
        val e2eResponse = activity.viewModel.encryptRequestHeader(requestHeader, activity, activity.findViewById<WebView>(R.id.webView))
        activity.viewModel.submitE2eRequest(appDetails, e2eResponse.orEmpty(), AppConfig.lastUserId, ResetLoginWithParams(activity, encParams), ShowResourceErrorWithParams(activity, encParams), LoginResponseHandler(activity, encParams, encryptedPasswordFor))
    }
}
