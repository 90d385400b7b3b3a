/*
 * Splash condition for maintenance, holding only the shared title and message.
 */
package com.dorridex.infinity.ui.splash

data class MaintenanceCondition(
    override val title: String,
    override val message: String
) : SplashCondition
