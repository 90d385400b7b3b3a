package com.dorridex.infinity.ui.leads.quickstart

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.onboarding.OnboardingDomain

/**
 * Dismisses the pending dialog and shows the onboarding data on success.
 */
internal class QuickStartResultHandler(
    private val fragment: QuickStartFragment,
) : (ResultWrapper<OnboardingDomain>) -> Unit {
    override fun invoke(result: ResultWrapper<OnboardingDomain>) {
        // The dialog closes before the result is checked, so failures close it too.
        val dialog = fragment.dialogFor
        if (dialog != null) {
            try {
                dialog.IconCompatParcelizer.dismiss()
            } catch (e: Exception) {
                // A failed dismissal is ignored.
            }
        }
        if (result is ResultWrapper.Success) {
            // A success with a null value shows nothing.
            result.value?.also {
                fragment.showOnboarding(it)
            }
        }
    }
}
