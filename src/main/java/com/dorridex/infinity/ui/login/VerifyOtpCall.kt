/*
 * Suspending call that gathers the OTP parameters, PIN, login header, selected country, soft token
 * type and login type, and passes them to LoginApi.generateOtp, returning its wrapped result.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.EncryptionOtpParams
import com.dorridex.infinity.domain.model.OtpResponse
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.repository.LoginApi
import com.dorridex.infinity.utils.CountryUtils
import kotlin.jvm.internal.Ref

internal class VerifyOtpCall(
    private val activity: LoginActivity,
    private val data: LoginResponseData,
    private val otpParams: Ref.ObjectRef<EncryptionOtpParams?>,
    private val pin: CharArray,
    private val header: String?,
    private val extra: String?,
) {
    suspend operator fun invoke(): ResultWrapper<OtpResponse> {
        // The parameters are read from the shared reference at call time, so a value set after
        // construction is the one sent.
        val params = otpParams.element

        val pinString = String(pin)
        val xRefId = data.header
        val countryCurrency = CountryUtils.getSelectedCountry()
        // A missing soft token detail anywhere in the chain sends an empty token type.
        val tokenType = data.loginResponse
            ?.securityInformation
            ?.softTokenDetails
            ?.tokenType
            ?: ""

        val loginApi: LoginApi = activity.loginApi
        return loginApi.generateOtp(
            data,
            params,
            pinString,
            xRefId,
            header,
            extra,
            countryCurrency,
            tokenType,
            activity.loginViewModel.currentLoginType(),
        )
    }
}
