/*
 * Collects the onboarding content, where only customerStories may be null and the quickstart,
 * introduction pages, button title and tnc are all required.
 */
package com.dorridex.infinity.domain.model.onboarding

data class OnboardingDomainRoot(
    val customerStories: List<CustomerStoriesDomain>?,
    val quickstart: QuickstartDomain,
    val introductionPages: List<IntroductionPageDomain>,
    val introductionButtonTitle: String,
    val tnc: TncDomain
)
