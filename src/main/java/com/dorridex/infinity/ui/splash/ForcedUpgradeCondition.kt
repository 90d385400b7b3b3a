/*
 * Splash condition for a forced upgrade, adding a download link.
 */
package com.dorridex.infinity.ui.splash

data class ForcedUpgradeCondition(
    override val title: String,
    override val message: String,
    val downloadLink: String
) : SplashCondition
