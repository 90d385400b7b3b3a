/*
 * Callback that closes the soft-token dialog, then passes the entered value and OTP response to
 * the activity's handler.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.OtpResponse
import com.dorridex.infinity.loader.SoftTokenDialogManager

class HandleOtpResponse(private val activity: LoginActivity,
                        private val value: String,
                        private val response: OtpResponse
) : () -> Unit {
    override fun invoke() {
        SoftTokenDialogManager.dismiss()
        activity.handleOtpResponse(value, response)
    }
}
