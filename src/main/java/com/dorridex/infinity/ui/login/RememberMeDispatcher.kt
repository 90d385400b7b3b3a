/*
 * Applies the remember-me choice on the IO dispatcher. When the box is checked and the device is
 * not registered, it clears login errors and saves the trimmed organisation, user id and selected
 * country twice: once as a remembered login and once as a stored profile. When the box is
 * unchecked, errors are cleared only if fingerprint authentication is unavailable.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.core_design.checkbox.CdCheckBox
import com.dorridex.core_design.inputfield.InfinityCdTextField
import com.dorridex.infinity.ViewIds
import com.dorridex.infinity.data.model.UserLoginProfile
import com.dorridex.infinity.utils.CountryUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RememberMeDispatcher(private val activity: LoginActivity) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            if (activity.findViewById<CdCheckBox>(ViewIds.rememberMeCheckBox).isCheckedState()) {
                // A checked box on a registered device does nothing.
                if (!LoginActivity.isDeviceRegistered(activity)) {
                    LoginActivity.clearLoginErrors(activity)
                    val selectedCountry = CountryUtils.getSelectedCountry()
                    LoginActivity.saveRememberedLogin(activity, activity.findViewById<InfinityCdTextField>(ViewIds.organisationTextField).text.toString().trim(), activity.findViewById<InfinityCdTextField>(ViewIds.userIdTextField).text.toString().trim(), selectedCountry)
                    // The selected country is read once, so both saves record the same value, and
                    // the profile's last field is left null.
                    LoginActivity.storeLoginProfile(activity, UserLoginProfile(activity.findViewById<InfinityCdTextField>(ViewIds.userIdTextField).text.toString().trim(), activity.findViewById<InfinityCdTextField>(ViewIds.organisationTextField).text.toString().trim(), selectedCountry, null))
                }
            } else if (!LoginActivity.getFingerPrintUtil(activity).canAuthenticate()) {
                LoginActivity.clearLoginErrors(activity)
            }
        }
    }
}
