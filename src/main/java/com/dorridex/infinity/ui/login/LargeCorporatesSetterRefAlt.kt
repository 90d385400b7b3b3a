/*
 * Writes the flag to profile storage as terms-accepted, and skips the write when storage is null.
 */
package com.dorridex.infinity.ui.login

internal class LargeCorporatesSetterRefAlt(
    private val activity: LoginActivity
) : (Boolean) -> Unit {
    override operator fun invoke(isLargeCorporates: Boolean) {
        activity.mLoginProfileStorage?.setTermsAccepted(isLargeCorporates)
    }
}
