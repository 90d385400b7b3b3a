/*
 * Callback that hides the activity's loader and shows the localized continue-session error string.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.biz.mobi.app.R

class ContinueSessionMessageAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.dismissLoaderAndShowMessage(activity.resources.getString(R.string.log_err_continue_session))
    }
}
