/*
 * Builds a callback that closes this activity when it is invoked.
 */
package com.dorridex.infinity.ui.login

private fun LoginActivity.finishActivityAction(): () -> Unit {
    return { finish() }
}
