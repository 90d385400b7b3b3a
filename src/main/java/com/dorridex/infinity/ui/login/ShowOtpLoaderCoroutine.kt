/*
 * Puts the OTP field of the soft-token dialog into an error state whose retry click sets the
 * pmt_200 text as the error. It does nothing if there is no field.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.inputfield.otp.LoaderState
import com.dorridex.infinity.loader.SoftTokenDialogManager

private fun LoginActivity.showOtpLoaderCoroutine() {
    SoftTokenDialogManager.instance.getOtpInputField()?.setLoaderState(
        LoaderState.ErrorState(
            onRetryClick = {
                SoftTokenDialogManager.instance.getOtpInputField()
                    ?.setErrorText(getString(R.string.pmt_200))
            },
        )
    )
}
