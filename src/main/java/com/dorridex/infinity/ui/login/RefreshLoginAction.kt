/*
 * Callback that passes the stored login response data to the activity's refreshLoginState.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

class RefreshLoginAction(
    private val activity: LoginActivity,
    private val responseData: LoginResponseData
) : () -> Unit {
    override fun invoke() {
        activity.refreshLoginState(responseData)
    }
}
