/*
 * Chooses what the login screen shows when something blocks normal use. A maintenance condition
 * shows an error dialog whose callback finishes the activity. A forced-update condition shows an
 * update dialog whose callback opens the download link and then finishes. When neither is set, the
 * activity's fallback error is shown.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.helpers.openInBrowser
import com.dorridex.infinity.ui.splash.ForcedUpgradeCondition
import com.dorridex.infinity.ui.splash.SplashCondition

class HandleForcedUpgrade(private val maintenanceCondition: SplashCondition?,
                          private val activity: LoginActivity,
                          private val forceUpdateCondition: SplashCondition?) {
    suspend operator fun invoke() {
        when {
            // Maintenance is checked first, so it wins when both conditions are non-null.
            maintenanceCondition != null ->
                AlertDialogs.showErrorMessage(
                    activity,
                    maintenanceCondition.title,
                    maintenanceCondition.message
                ) {
                    activity.finish()
                }

            forceUpdateCondition != null ->
                AlertDialogs.showForceUpdate(activity,
                    forceUpdateCondition.title,
                    forceUpdateCondition.message
                ) {
                     // The update condition must be a ForcedUpgradeCondition, or this cast throws
                     // ClassCastException.
                     activity.openInBrowser((forceUpdateCondition as ForcedUpgradeCondition).downloadLink)
                     activity.finish()
                }

            else -> {
                activity.showFallbackError()
            }
        }
    }
}
