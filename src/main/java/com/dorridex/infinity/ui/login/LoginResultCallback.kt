/*
 * Handles a boolean login outcome. True calls onLoginSuccess, and false shows the technical_error
 * string as an error message.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.biz.mobi.app.R

internal class LoginResultCallback(
    private val loginActivity: LoginActivity,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            loginActivity.onLoginSuccess()
        } else {
            loginActivity.showErrorMessage(loginActivity.getString(R.string.technical_error))
        }
    }
}
