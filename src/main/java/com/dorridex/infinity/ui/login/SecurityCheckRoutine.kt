/*
 * Suspending routine that picks the login path from the security method currently selected in the
 * view model. Each path gets the login data, its header and its own three result callbacks.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.utils.CountryUtils

/**
 * Runs the login step that matches the current security method.
 */
internal class SecurityCheckRoutine(
    private val activity: LoginActivity,
    private val data: LoginResponseData?,
) {
    suspend operator fun invoke() {
        val header = data?.header
        // The selected method is read each time this runs, so changing the method beforehand
        // changes the path taken.
        if (activity.loginViewModel.isSoftTokenMethod(activity.loginViewModel.getSelectedSecurityMethod())) {
            activity.loginViewModel.loginWithSoftToken(
                data,
                header,
                SoftTokenSuccessCallback(activity),
                SoftTokenFailureCallback(activity),
                HardTokenTypeCallback(activity),
            )
        } else {
            // Only the path without a soft token sends the selected country to the view model.
            val selectedCountryCurrency = CountryUtils.getSelectedCountry()
            activity.loginViewModel.loginWithoutSoftToken(
                data,
                header,
                selectedCountryCurrency,
                NoSoftTokenCallback(activity),
                NoSoftTokenFailureCallback(activity),
                ShowErrorCallback(activity),
            )
        }
    }
}
