/*
 * Callback that hides the progress indicator through the activity's progress controller.
 */
package com.dorridex.infinity.ui.login

internal class SetProgressHidden(
    private val activity: LoginActivity
) : () -> Unit {
    override fun invoke() {
        LoginActivity.progressController(activity).setProgressVisible(false)
    }
}
