/*
 * Retry callback that holds every argument of a login attempt and, when invoked, first prepares
 * the activity's login state, then calls performLogin again with the same values.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

internal class RetryLoginAction(
    private val activity: LoginActivity,
    private val data: LoginResponseData,
    private val input: String,
    private val autoLogin: Boolean,
    private val enableBiometric: Boolean,
    private val showDialog: Boolean,
) : () -> Unit {
    override fun invoke() {
        LoginActivity.prepareLoginState(activity)
        LoginActivity.performLogin(
            activity = activity,
            data = data,
            input = input,
            autoLogin = autoLogin,
            enableBiometric = enableBiometric,
            showDialog = showDialog,
        )
    }
}
