/*
 * Callback that opens, in a browser, the base URL that CountryUtils returns for the approval
 * notification's location.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.helpers.openInBrowser
import com.dorridex.infinity.data.model.ApprovalNotification
import com.dorridex.infinity.utils.CountryUtils

internal class OpenApprovalLocationCallback(
    private val activity: LoginActivity,
    private val notification: ApprovalNotification,
) : () -> Unit {
    override fun invoke() {
        activity.openInBrowser(CountryUtils.getBaseUrl(notification.location))
    }
}
