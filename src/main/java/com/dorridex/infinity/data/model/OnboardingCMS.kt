/*
 * Gson wrapper that maps the JSON "Root" key to an OnboardingRoot.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class OnboardingCMS(
    @SerializedName("Root")
    val onboardingRoot: OnboardingRoot
)
