/*
 * Converts the onboarding CMS payload into OnboardingDomain by walking its root once. Customer
 * stories, introduction pages and quick-start buttons are copied into fresh mutable lists, and the
 * quick-start link and the terms block become their own domain objects. These pieces are then
 * assembled into an OnboardingDomainRoot, and each list keeps the order of the CMS payload.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.model.OnboardingCMS
import com.dorridex.infinity.domain.model.onboarding.CustomerStoriesDomain
import com.dorridex.infinity.domain.model.onboarding.IntroductionPageDomain
import com.dorridex.infinity.domain.model.onboarding.LinkDomain
import com.dorridex.infinity.domain.model.onboarding.OnboardingDomain
import com.dorridex.infinity.domain.model.onboarding.OnboardingDomainRoot
import com.dorridex.infinity.domain.model.onboarding.QuickStartButtonDomain
import com.dorridex.infinity.domain.model.onboarding.QuickstartDomain
import com.dorridex.infinity.domain.model.onboarding.TncDomain

fun OnboardingCMS.toOnboardingDomain(): OnboardingDomain {
    val roots = onboardingRoot
    val customerStories = roots.customerStories
    val introductionPages = roots.introductionPages
    val quickStart = roots.quickstart
    val tnc = roots.tnc

    // These lists are filled by the loops below and must be complete before the root is assembled.
    val introListDomain: MutableList<IntroductionPageDomain> = mutableListOf()
    val quickStartButtonDomain: MutableList<QuickStartButtonDomain> = mutableListOf()
    val customerStoriesListDomain: MutableList<CustomerStoriesDomain> = mutableListOf()

    // The quick-start link is mapped first because QuickstartDomain takes it as its link field.
    val linkDomain = quickStart.link.run {
        LinkDomain(
            title = title,
            type = type,
            link = link
        )
    }

    // Each CMS button becomes a QuickStartButtonDomain with the same title, type and link, in
    // order.
    quickStart.button.forEach {
        quickStartButtonDomain.add(
            QuickStartButtonDomain(
                title = it.title,
                type = it.type,
                link = it.link
            )
        )
    }

    // Each story's image, image credit and image title are copied as they are.
    customerStories.forEach {
        customerStoriesListDomain.add(
            CustomerStoriesDomain(
                customerStoriesImage = it.customerStoriesImage,
                customerStoriesImageCredit = it.customerStoriesImageCredit,
                customerStoriesImageTitle = it.customerStoriesImageTitle
            )
        )
    }

    introductionPages.forEach {
        introListDomain.add(
            IntroductionPageDomain(
                image = it.image,
                text = it.text
            )
        )
    }

    // The terms text and both button labels are copied unchanged.
    val tncDomain = tnc.run {
        TncDomain(
            tncText = tncText,
            agreeButton = agreeButton,
            cancelButton = cancelButton
        )
    }

    // A null quickstartButtonTitle becomes an empty string, so the domain title is never null.
    val quickStartDomain = quickStart.run {
        QuickstartDomain(
            title = title,
            quickstartButtonTitle = quickstartButtonTitle.orEmpty(),
            link = linkDomain,
            button = quickStartButtonDomain
        )
    }

    // onboardingRoot is the same object as roots. Only introductionButtonTitle is read from it
    // directly here, with null mapped to an empty string.
    val rootDomain = onboardingRoot.run {
        OnboardingDomainRoot(
           customerStories = customerStoriesListDomain,
           quickstart = quickStartDomain,
           introductionPages = introListDomain,
           introductionButtonTitle = introductionButtonTitle.orEmpty(),
           tnc = tncDomain
        )
    }

    return OnboardingDomain(rootDomain)
}
