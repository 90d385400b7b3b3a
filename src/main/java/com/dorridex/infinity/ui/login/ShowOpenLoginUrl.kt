/*
 * Callback that closes the soft token dialog and opens the main screen at the SSO login URL built
 * from the activity's SSO login context, turning auto login off when that screen starts.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.navigation.SsoUrlDefaults
import com.dorridex.infinity.loader.SoftTokenDialogManager
import com.dorridex.infinity.common.openMainWithUrl
import com.dorridex.infinity.utils.AppConfig

internal class ShowOpenLoginUrl(
    private val activity: LoginActivity,
) : () -> Unit {
    override fun invoke() {
        SoftTokenDialogManager.instance.dismiss()
        // Only the approver and services notification types are copied into the shared approval
        // notification config; other types leave it unchanged.
        if (activity.loginViewModel.getNotificationType() == "APPROVER_NOTIFICATION" || activity.loginViewModel.getNotificationType() == "SERVICES_NOTIFICATION") {
            AppConfig.approvalNotification.msgType = activity.loginViewModel.getNotificationType()
        }

        activity.openMainWithUrl(
            with(SsoUrlDefaults) { activity.ssoLoginContext.toSSOLoginUrl() },
            onStart = ResetAutoLoginCallback(activity),
        )
    }
}
