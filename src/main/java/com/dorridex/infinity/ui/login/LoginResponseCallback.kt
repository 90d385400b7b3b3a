/*
 * Holds a login response so the activity's handleLoginResponse can run later as a no-argument
 * callback.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

internal class LoginResponseCallback(
    private val loginActivity: LoginActivity,
    private val responseData: LoginResponseData,
) : () -> Unit {
    override fun invoke() {
        loginActivity.handleLoginResponse(responseData)
    }
}
