package com.dorridex.infinity.ui.login

import android.webkit.WebView
import com.dorridex.infinity.ViewIds
import com.dorridex.infinity.core.common.loader.LoadingOverlay
import com.dorridex.infinity.domain.model.EncryptionParams
import com.dorridex.infinity.domain.model.UserInfo
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.clearChars
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Owns the password array and wipes it during run(); every consumer receives its own copy so the
 * wipe cannot reach it.
 */
internal class LoginSubmitFlow(private val activity: LoginActivity, private val password: CharArray) {
    suspend fun run(scope: CoroutineScope) {
        val sessionStore = LoginActivity.getSessionStore(activity)
        // A missing session store counts as notifications disabled.
        val isPaused = sessionStore?.isNotificationEnabled() ?: false
        AppConfig.isPaused = isPaused
        LoadingOverlay.initLoader(activity)
        var params: HashMap<String, Any?>? = LoginActivity.getViewModel(activity).processPassword(password.copyOf(), activity, activity.findViewById<WebView>(ViewIds.webView), LoginActivity.getUserId(activity), LoginActivity.getOrganisationId(activity), LargeCorporatesSetterRefAlt(activity), ResetLoginOnly(activity))
        // The flag may change while the password is processed; process it again in that case
        if (isPaused != AppConfig.isPaused) {
            params = LoginActivity.getViewModel(activity).processPassword(password.copyOf(), activity, activity.findViewById<WebView>(ViewIds.webView), LoginActivity.getUserId(activity), LoginActivity.getOrganisationId(activity), LargeCorporatesSetterRef(activity), ResetLoginAction(activity))
        }
        // Last use of the password: every callee above got a copy, so the original can be wiped on
        // the next line.
        CountryUtils.initPasswordValidity(password.copyOf(), LoginActivity.getSessionStore(activity))
        clearChars(password)
        // A null result ends the flow here, after the password has already been wiped.
        val map = params ?: return
        // Copied out before the map is cleared below; a missing "epwd" entry gives an empty array.
        val encryptedPasswordFor = (map["epwd"] as CharArray?)?.copyOf() ?: charArrayOf()
        val encParams = Ref.ObjectRef<Any?>()
        encParams.element = LoginActivity.getViewModel(activity).toEncryptionParams(map)
        // Run only after both the password and the parameters have been read from the map.
        map.clear()
        // Without the feature the login goes out directly; with it, the same data is built into a
        // header, encrypted and sent as an E2E request.
        if (!LoginActivity.getViewModel(activity).hasIpv6E2eFeature(LoginActivity.getViewModel(activity).getBlackoutFeatures())) {
            LoginActivity.getViewModel(activity).performLogin(encryptedPasswordFor.concatToString(), encParams.element as EncryptionParams, UserInfo(LoginActivity.getOrganisationId(activity), LoginActivity.getUserId(activity)), ClearLoginParamsAction(activity, encParams), ShowResourceErrorAndClear(activity, encParams), LoginResponseConsumer(activity, encParams, encryptedPasswordFor), LaunchLargeCorporateFlow(scope, activity))
            return
        }
        val appDetails = LoginActivity.getViewModel(activity).fetchEncryptionParams(RetryLoginAction(activity))
        val requestHeader = LoginActivity.getViewModel(activity).buildUobRequestHeader(encryptedPasswordFor.concatToString(), encParams.element as EncryptionParams, LoginActivity.getOrganisationId(activity), LoginActivity.getUserId(activity))
        val e2eResponse = LoginActivity.getViewModel(activity).encryptRequestHeader(requestHeader, activity, activity.findViewById<WebView>(ViewIds.webView))
        LoginActivity.getViewModel(activity).submitE2eRequest(appDetails, e2eResponse, AppConfig.lastUserId, ResetLoginWithParams(activity, encParams), ShowResourceErrorWithParams(activity, encParams), LoginResponseHandler(activity, encParams, encryptedPasswordFor))
    }
}
