/*
 * Resends either the OTP or the login request, as the view model decides for its current step. The
 * resend runs on the IO dispatcher, and then work resumes in the caller's context. There it
 * reveals the sticky toast if the toast has text, hides the loader, dismisses the privacy-policy
 * dialog and refreshes the screen.
 */
package com.dorridex.infinity.ui.login

import android.view.View
import com.dorridex.core_design.widget.CdStickyToastView
import com.dorridex.infinity.ViewIds
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.navigation.PrivacyPolicyDialog
import com.dorridex.infinity.loader.LoaderManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowStickyMessage(private val activity: LoginActivity, private val data: LoginResponseData) {

    suspend operator fun invoke() {
        // When the view model says the current step needs an OTP resend, that request is sent;
        // otherwise the login request is resent instead.
        if (activity.viewModel.shouldResendOtp(activity.viewModel.currentStep())) {
            // withContext suspends until the resend finishes, so the view updates below run only
            // after it completes.
            withContext(Dispatchers.IO) {
                ResendOtpRequest(activity, data)()
            }
        } else withContext(Dispatchers.IO) {
                ResendLoginRequest(activity, data)()
            }

        // Only reveal the sticky toast when it has a message to show
        val stickyToast = activity.findViewById<CdStickyToastView>(ViewIds.stickyView)
        // A null or blank description leaves the toast's visibility as it was; this code never
        // hides it.
        stickyToast.description?.let {
            if (it.isNotBlank()) {
                stickyToast.visibility = View.VISIBLE
            }
        }
        // These cleanup steps run whether or not the toast was revealed.
        LoaderManager.hideLoader()
        PrivacyPolicyDialog.dismissDialog()
        activity.updateScreen()
    }
}
