/*
 * A process-wide mutable record of the current and previous AppScreen, both starting at SPLASH.
 */
package com.dorridex.infinity.services

import com.dorridex.infinity.AppScreen

object NavigationState {
    var currentScreen: AppScreen = AppScreen.SPLASH
    var lastScreen: AppScreen = AppScreen.SPLASH
}
