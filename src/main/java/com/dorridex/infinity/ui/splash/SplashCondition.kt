/*
 * Common contract giving every splash condition a title and a message.
 */
package com.dorridex.infinity.ui.splash

interface SplashCondition {
    val title: String
    val message: String
}
