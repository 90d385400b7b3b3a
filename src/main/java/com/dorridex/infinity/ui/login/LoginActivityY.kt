/*
 * Callback that shows the service-unavailable alert on the login activity.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.loader.AlertDialogs

class LoginActivityY(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        AlertDialogs.showServiceUnavailable(activity)
    }
}
