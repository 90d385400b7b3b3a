/*
 * Callback that continues to the activity's login step with the captured login response data,
 * which may be null.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

internal class ProceedWithLoginCallback(
    private val activity: LoginActivity,
    private val data: LoginResponseData?,
) : () -> Unit {
    override fun invoke() {
        activity.goToLogin(data)
    }
}
