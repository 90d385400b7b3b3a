/*
 * Onboarding quick-start data: the titles, a LinkDomain and a list of buttons.
 */
package com.dorridex.infinity.domain.model.onboarding

data class QuickstartDomain (
    val quickstartButtonTitle : String,
    val title: String,
    val link: LinkDomain,
    val button : List<QuickStartButtonDomain>
)
