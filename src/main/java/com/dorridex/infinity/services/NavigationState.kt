package com.dorridex.infinity.services

import com.dorridex.infinity.Screen2

/**
 * Shared screen state for the process; both fields start at SPLASH.
 */
object NavigationState {
    var currentScreen: Screen2 = Screen2.SPLASH
    var lastScreen: Screen2 = Screen2.SPLASH
}
