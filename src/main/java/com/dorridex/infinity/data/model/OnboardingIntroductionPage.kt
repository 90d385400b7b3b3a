/*
 * Holds one onboarding introduction page read from JSON: an image value and its text.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class OnboardingIntroductionPage(
    @SerializedName("image")
    val image: String,
    @SerializedName("text")
    val text: String
)
