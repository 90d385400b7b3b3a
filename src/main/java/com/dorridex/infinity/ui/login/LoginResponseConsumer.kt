/*
 * Stores a login response on the activity, logs its status code, and passes it with the current
 * shared params to the activity's response handler.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.EncryptionParams
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.utils.AppLogger
import kotlin.jvm.internal.Ref

internal class LoginResponseConsumer(
    private val activity: LoginActivity,
    private val params: Ref.ObjectRef<EncryptionParams>,
    private val chars: CharArray
) : (LoginResponseData) -> Unit {
    override operator fun invoke(loginResponseData: LoginResponseData) {
        activity.setLoginResponseData(loginResponseData)
        // Safe calls make the status code null when the header or context is missing.
        val statusCode = loginResponseData.serviceResponseHeader?.responseContext?.statusCode
        AppLogger.logDebug(statusCode)
        // Passes a copy so the handler cannot alter the captured characters.
        activity.handleLoginResponse(
            statusCode,
            params.element,
            chars.copyOf(),
            loginResponseData.serviceResponseHeader.requesterContext,
            loginResponseData.loginResponse,
            loginResponseData
        )
    }
}
