/*
 * Callback that runs the activity's soft token status check with the login data it captured when
 * it was built.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

internal class CheckSoftTokenStatusCallback(
    private val activity: LoginActivity,
    private val data: LoginResponseData?,
) : () -> Unit {
    override fun invoke() {
        activity.checkSoftTokenStatusWhenSuccess(data)
    }
}
