/*
 * Handles a ResultWrapper<OnboardingDomain> for a QuickStartFragment. It first dismisses any
 * dialog held by the fragment, whatever the outcome, and then forwards the value only when the
 * result is a successful one.
 */
package com.dorridex.infinity.ui.leads.quickstart

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.onboarding.OnboardingDomain

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

import o.setCheckedIconMarginResource

internal class OnboardingResultLambda(val fragment: QuickStartFragment) : Lambda<Unit>(1), Function1<ResultWrapper<OnboardingDomain>, Unit> {
    override fun `invoke`(wrapper: ResultWrapper<OnboardingDomain>) {
        // Fetches the fragment's dialog holder so the pending dialog can be closed
        val resource: setCheckedIconMarginResource? = QuickStartFragment.write(
            arrayOf<Any?>(this.fragment),
            -1252327756, 1252327766, System.currentTimeMillis().toInt()
        ) as setCheckedIconMarginResource?
        if (resource != null) {
            // Exceptions from dismiss are swallowed, so a failed close never stops the result from
            // being handled.
            try {
                resource.MediaBrowserCompatCustomActionResultReceiver?.dismiss()
            } catch (ignored: java.lang.Exception) {
            }
        }
        if (wrapper is ResultWrapper.Success) {
            // A Success carrying null is treated like a failure, and nothing is forwarded.
            val value = wrapper.value as OnboardingDomain?
            if (value != null) {
                // Hands the onboarding data over to the fragment
                QuickStartFragment.write(
                    arrayOf<Any?>(this.fragment, value),
                    117122996, -117122989, System.currentTimeMillis().toInt()
                )
                return
            }
        }
    }
}
