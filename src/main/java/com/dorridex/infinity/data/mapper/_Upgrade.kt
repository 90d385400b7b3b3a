/*
 * Maps an Upgrade into a ForcedUpgradeMessage using only the Android fields, turning each missing
 * value into an empty string or list.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.model.Upgrade
import com.dorridex.infinity.domain.model.ForcedUpgradeMessage

fun Upgrade.toForcedUpgradeMessage(): ForcedUpgradeMessage {
    return ForcedUpgradeMessage(
        title = this.shortMessage ?: "",
        message = this.message ?: "",
        availableVersions = this.android?.version ?: emptyList(),
        downloadLink = this.android?.download_link ?: "")
}
