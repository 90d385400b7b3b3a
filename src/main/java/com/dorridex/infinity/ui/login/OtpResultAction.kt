/*
 * Callback that reports an OTP outcome in an alert whose positive button switches off automatic
 * login. The code decides which message the alert shows.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.helpers.showAlert
import com.dorridex.infinity.utils.AppConfig

class OtpResultAction(
    private val activity: LoginActivity,
    private val code: String,
    private val otpResponse: com.dorridex.infinity.domain.model.OtpResponse?
) : () -> Unit {
    override fun invoke() {
        // For these two notification account names, the name is recorded as the approval
        // notification message type before any alert appears.
        if (activity.viewModel().getAccountName() == "APPROVER_NOTIFICATION" ||
            activity.viewModel().getAccountName() == "SERVICES_NOTIFICATION"
        ) {
            AppConfig.approvalNotification.msgType =
                activity.viewModel().getAccountName()
        }
        // Either code gets the handler's code-specific error text; every other code takes the else
        // branch.
        if (code == "LOG-ERR-199-016" || code == "LOG-INF-199-004") {
            showAlert(
                activity,
                activity.otpHandler().getErrorMessage(code),
                onPositiveButtonPress = ClearAutoLoginAction(activity)
            )
        } else {
            var eMsg: String? = activity.otpHandler().getBaseUrl()
            // Only an explicit false swaps the message. A null response or null phrase information
            // keeps the base URL value. The activity's response data is stored on the view model
            // before the login-phrase message is chosen.
            if (otpResponse?.loginPhraseInformation?.loginPhraseExists == false) {
                activity.viewModel().setResponse(activity.responseData)
                eMsg = activity.otpHandler().getLoginPhraseMessage()
            }
            showAlert(
                activity,
                eMsg,
                onPositiveButtonPress = DisableAutoLoginAction(activity)
            )
        }
    }
}
