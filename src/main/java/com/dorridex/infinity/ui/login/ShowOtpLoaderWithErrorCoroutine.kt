/*
 * If the soft-token dialog has an OTP field, puts it into an error state. A retry tap then shows
 * the pmt_200 string as error text, just as showOtpLoaderCoroutine does.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.inputfield.otp.LoaderState
import com.dorridex.infinity.loader.SoftTokenDialogManager

private fun LoginActivity.showOtpLoaderWithErrorCoroutine() {
    SoftTokenDialogManager.instance.getOtpInputField()
        ?.setLoaderState(
            LoaderState.ErrorState(
                onRetryClick = {
                    SoftTokenDialogManager.instance.getOtpInputField()
                        ?.setErrorText(getString(R.string.pmt_200))
                },
            ),
        )
}
