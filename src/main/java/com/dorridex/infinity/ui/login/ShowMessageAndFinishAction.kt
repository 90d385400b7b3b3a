/*
 * Callback that shows the message as a toast when it is not null, then finishes the activity in
 * both cases.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.helpers.showToast

class ShowMessageAndFinishAction(
    private val message: String?,
    private val activity: LoginActivity
) : () -> Unit {
    override fun invoke() {
        message?.let { showToast(activity, it) }
        activity.finish()
    }
}
