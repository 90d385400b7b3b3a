/*
 * Callback that asks the activity to show its session message.
 */
package com.dorridex.infinity.ui.login

class SessionMessageAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.showSessionMessage()
    }
}
