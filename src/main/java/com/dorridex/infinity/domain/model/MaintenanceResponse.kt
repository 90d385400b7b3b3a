/*
 * Holds an optional maintenance notice and an optional forced-upgrade notice, each null by
 * default.
 */
package com.dorridex.infinity.domain.model

data class MaintenanceResponse(
    val maintenance: MaintenanceMessage? = null,
    val forcedUpgradeMessage: ForcedUpgradeMessage? = null
)
