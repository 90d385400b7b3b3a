/*
 * Wraps a single required OnboardingDomainRoot, so its equality depends on that root's.
 */
package com.dorridex.infinity.domain.model.onboarding

data class OnboardingDomain(
    val onboardingRoot: OnboardingDomainRoot
)
