/*
 * Behaves the same as ShowOtpErrorText: it puts the pmt_200 string on the OTP input field if one
 * exists.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.loader.SoftTokenDialogManager

class ShowOtpErrorTextFromLoader(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        val inputField = SoftTokenDialogManager.getOtpInputField()
        inputField?.setErrorText(activity.getString(R.string.pmt_200))
    }
}
