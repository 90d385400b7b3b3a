/*
 * Handles the proceed action of the FX rates dialog. It routes the current book's proceed link
 * according to the link type, then dismisses the dialog.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.core_design.dialog.FxRatesAlertDialog
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.helpers.openInWebView
import com.dorridex.infinity.plugins.actions.NavigationAction
import com.dorridex.infinity.utils.SessionHolder

class LoginActivityY1(
    private val activity: LoginActivity,
    private val list: List<String>
) : (FxRatesAlertDialog?) -> Unit {
    override fun invoke(h: FxRatesAlertDialog?) {
        handleFxLink(h)
    }

    private fun handleFxLink(h: FxRatesAlertDialog?) {
        // When there is no current book, nothing is routed, but the dialog is still dismissed
        // below.
        SessionHolder.getCurrentBook()?.apply {
            when (proceedLinkType) {
                "internal-link" -> {
                    AppNavigator.openWebPage(activity, proceedLink, null)
                }

                "external-link" -> {
                    val navigationAction = NavigationAction()
                    // A null link is skipped, so no external link is opened.
                    proceedLink?.let {
                        navigationAction.openLink(activity, it)
                    }
                }

                "deep-link" -> {
                    when (proceedLink) {
                        "IAFT" -> {
                            // Stores "IAFT" only when the captured list contains it; otherwise
                            // orEmpty stores an empty string.
                            activity.sharePreferences.allowedDeeplinkRedirectValue =
                                list.firstOrNull { it == proceedLink }.orEmpty()
                        }

                        "web:bookFx" -> {
                            activity.openInWebView(activity.urlProvider.bookFxUrl())
                        }

                        else -> {
                            h?.dismiss()
                        }
                    }
                }

                else -> {
                    h?.dismiss()
                }
            }
        }
        // Runs after every branch, so the dialog is dismissed whichever link type was handled.
        h?.dismiss()
    }
}
