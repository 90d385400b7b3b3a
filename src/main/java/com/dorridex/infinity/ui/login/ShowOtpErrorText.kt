/*
 * Callback that sets the pmt_200 string as the error text of the soft-token OTP input field, and
 * does nothing when that field is null.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.loader.SoftTokenDialogManager

class ShowOtpErrorText(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        val inputField = SoftTokenDialogManager.getOtpInputField()
        inputField?.setErrorText(activity.getString(R.string.pmt_200))
    }
}
