/*
 * Callback that opens a forced-upgrade condition's download link in the browser, then finishes the
 * login activity.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.helpers.openInBrowser
import com.dorridex.infinity.ui.splash.ForcedUpgradeCondition
import com.dorridex.infinity.ui.splash.SplashCondition

class OpenStoreAction(private val activity: LoginActivity, private val condition: SplashCondition) : () -> Unit {
    override fun invoke() {
        // Any SplashCondition other than ForcedUpgradeCondition makes this cast throw
        // ClassCastException.
        val con = (condition as ForcedUpgradeCondition)
        activity.openInBrowser(con.downloadLink)
        activity.finish()
    }
}
