/*
 * Shows the no-token-detected alert dialog over the login activity when invoked.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.loader.AlertDialogs

internal class NoTokenDetectedCallback(
    private val loginActivity: LoginActivity,
) : () -> Unit {
    override fun invoke() {
        AlertDialogs.showNoTokenDetected(loginActivity)
    }
}
