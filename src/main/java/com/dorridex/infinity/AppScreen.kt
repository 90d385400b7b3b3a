/*
 * Enumerates four app screen states: splash, login, scan-and-pay and main.
 */
package com.dorridex.infinity

enum class AppScreen {
    SPLASH,
    LOGIN,
    SCAN_AND_PAY,
    MAIN
}
