/*
 * Hands a hard-token type response to the activity, then stores in the view model whether OTP is
 * required.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.HardTokenTypeResponseData

internal class HardTokenTypeCallbackF(
    private val activity: LoginActivity,
) : (HardTokenTypeResponseData) -> Unit {
    override fun invoke(hardTokenResponseData: HardTokenTypeResponseData) {
        activity.onHardTokenTypeSelected(hardTokenResponseData)
        // A null token type leaves otpRequired false.
        LoginActivity.getLoginViewModel(activity).otpRequired = hardTokenResponseData.getHardTokenType?.normalToken ?: false
    }
}
