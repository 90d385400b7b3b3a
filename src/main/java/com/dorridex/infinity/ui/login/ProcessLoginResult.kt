/*
 * Sends the login request for LoginActivity and applies the result. The request runs on the IO
 * dispatcher. It goes through the view model's web login when the IPv6 end-to-end feature is found
 * in the blackout features, and through loginApi otherwise. The result is then handled by type:
 * network and maintenance errors show dialogs on the main thread, a success updates
 * currentLoginData before onLoginSuccess, and a Vkey error goes to handleVkeyError. The password
 * array is cleared at the end.
 */
package com.dorridex.infinity.ui.login

import android.webkit.WebView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.ViewIds
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.LoginResponse
import com.dorridex.infinity.data.model.PrivacyPolicyInformation
import com.dorridex.infinity.data.model.RequesterContext
import com.dorridex.infinity.domain.model.EncryptionParams
import com.dorridex.infinity.domain.model.UserInfo
import com.dorridex.infinity.helpers.showBlockingDialog
import com.dorridex.infinity.loader.LoaderManager
import com.dorridex.infinity.utils.clearChars
import logger.core.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * password is turned into a String only for the request call, and the same array is then cleared
 * by clearChars, so callers should not reuse it afterwards.
 */
private suspend fun LoginActivity.processLoginResult(
    showVkeyError: Boolean?,
    authHeader: LoginResponse?,
    params: EncryptionParams?,
    password: CharArray,
    requesterContext: RequesterContext?,
    userInfo: UserInfo,
    solisofaResponse: Boolean?,
    solisofaThreats: Boolean,
    policyId: String
) {
    LoaderManager.initLoader(this)
    // Only a true showVkeyError builds policy information, carrying authHeader's update id (which
    // may be null) and marking the update present; false or null sends none.
    val privacyPolicyInformation =
        if (showVkeyError == true) {
            PrivacyPolicyInformation(
                policyUpdateId = authHeader?.privacyPolicyInformation?.policyUpdateId,
                policyUpdatePresent = showVkeyError,
            )
        } else {
            null
        }
    val loginResponseResult =
        withContext(Dispatchers.IO) {
            // If params or requesterContext is null, no request is made and the result is null, so
            // no dialog appears but the password is still cleared.
            if (params != null && requesterContext != null) {
                if (viewModel
                        .hasIpv6E2eFeature(viewModel.getBlackoutFeatures())
                ) {
                    // The web path also passes this activity and the WebView looked up by
                    // ViewIds.webView.
                    viewModel.performWebLogin(
                        userInfo,
                        String(password),
                        params,
                        requesterContext,
                        authHeader,
                        solisofaResponse,
                        solisofaThreats,
                        viewModel.getDeviceId() ?: "",
                        viewModel.isRememberDevice(),
                        this@processLoginResult,
                        webView = findViewById<WebView>(ViewIds.webView),
                        privacyPolicyInformation,
                        policyId,
                    )
                } else {
                    loginApi.performLogin(
                        userInfo,
                        String(password),
                        params,
                        requesterContext,
                        authHeader,
                        solisofaResponse,
                        solisofaThreats,
                        viewModel.getDeviceId() ?: "",
                        viewModel.isRememberDevice(),
                        privacyPolicyInformation,
                        policyId,
                    )
                }
            } else {
                null
            }
        }

    when (loginResponseResult) {
        is ResultWrapper.NetworkError -> withContext(Dispatchers.Main) { showNetworkErrorDialog() }
        is ResultWrapper.MaintenanceError -> {
            withContext(Dispatchers.Main) {
                showBlockingDialog(loginResponseResult.title, loginResponseResult.message)
            }
        }

        is ResultWrapper.Success -> {
            val loginData = loginResponseResult.value
            // A Success whose value is null is shown as error log_err_199_014.
            if (loginData != null) {
                val statusCode = loginData.serviceResponseHeader?.responseContext?.statusCode
                AppLogger.log(statusCode)
                // Only the status code, header, soft-token details and privacy-policy information
                // are copied; each assignment is skipped when currentLoginData() or an
                // intermediate field is null.
                currentLoginData()?.serviceResponseHeader?.responseContext?.statusCode =
                    statusCode
                currentLoginData()?.header = loginData.header
                currentLoginData()?.loginResponse?.securityInformation?.softTokenDetails =
                    loginData.loginResponse?.securityInformation?.softTokenDetails
                currentLoginData()?.loginResponse?.privacyPolicyInformation =
                    loginData.loginResponse?.privacyPolicyInformation
                // onLoginSuccess receives the password array before it is cleared below.
                onLoginSuccess(statusCode, params, password)
            } else {
                withContext(Dispatchers.Main) {
                    showErrorMessage(resources.getString(R.string.log_err_199_014))
                }
            }
        }

        is ResultWrapper.VkeyError -> handleVkeyError(true)
        else -> {}
    }
    // Runs after whichever branch was taken, including an unhandled result type.
    password.clearChars()
}
