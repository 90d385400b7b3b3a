/*
 * Singleton callback that asks AlertDialogs to dismiss its alert when invoked.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.loader.AlertDialogs

object DismissAlertAction : () -> Unit {
    override fun invoke() {
        AlertDialogs.dismissAlert()
    }
}
