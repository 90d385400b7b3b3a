/*
 * Holds the whole onboarding payload read from JSON: customer stories, quickstart, introduction
 * pages and terms. Its keys mix hyphens and underscores, so each @SerializedName must match its
 * key exactly.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class OnboardingRoot(
    @SerializedName("customer-stories")
    val customerStories: List<CustomerStories>,
    @SerializedName("quickstart")
    val quickstart: Quickstart,
    @SerializedName("introduction_pages")
    val introductionPages: List<OnboardingIntroductionPage>,
    @SerializedName("introduction-button-title")
    val introductionButtonTitle: String?,
    @SerializedName("tnc")
    val tnc: Tnc
)
