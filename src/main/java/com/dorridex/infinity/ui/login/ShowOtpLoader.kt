/*
 * Puts the soft-token OTP input field into the loader's error state, attached to a
 * ShowOtpErrorText callback. It skips when no field exists.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.core_design.inputfield.otp.LoaderState
import com.dorridex.infinity.loader.SoftTokenDialogManager

class ShowOtpLoader(private val activity: LoginActivity) {
    suspend operator fun invoke() {
        val inputField = SoftTokenDialogManager.getOtpInputField()
        inputField?.loaderState = LoaderState.ErrorState(ShowOtpErrorText(activity))
    }
}
