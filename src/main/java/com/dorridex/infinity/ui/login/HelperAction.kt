/*
 * Builds a callback that opens the language picker from this activity.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.navigation.AppNavigator

private fun LoginActivity.helperAction(): () -> Unit {
    return { AppNavigator.showLanguagePicker(this) }
}
