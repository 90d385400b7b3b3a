/*
 * Converts a maintenance response into the conditions the splash screen shows, with at most one
 * maintenance entry and one forced-upgrade entry.
 */
package com.dorridex.infinity.utils

import com.dorridex.infinity.domain.model.MaintenanceResponse
import com.dorridex.infinity.ui.splash.ForcedUpgradeCondition
import com.dorridex.infinity.ui.splash.MaintenanceCondition
import com.dorridex.infinity.ui.splash.SplashCondition

fun MaintenanceResponse.toMessages(isEnabled: Boolean = true): List<SplashCondition> =
    if (isEnabled) listOfNotNull(
        maintenance?.let { MaintenanceCondition(it.title, it.message) },
        forcedUpgradeMessage?.let {
            // The forced upgrade is skipped when its availableVersions list contains "5.3.0"; the
            // resulting null is dropped by listOfNotNull.
            if (!it.availableVersions.contains("5.3.0")) {
                ForcedUpgradeCondition(
                    it.title,
                    it.message,
                    it.downloadLink
                )
            } else {
                null
            }
        }
    )
    else emptyList()
