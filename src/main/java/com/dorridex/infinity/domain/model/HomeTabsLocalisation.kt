/*
 * Holds the localised titles for the home tab and the FX rates tab.
 */
package com.dorridex.infinity.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the hyphenated JSON keys onto these properties, and a missing key leaves its property
 * null.
 */
data class HomeTabsLocalisation(
    @SerializedName("home-tab")
    val homeTabTitle: String?,
    @SerializedName("fx-rates-tab")
    val fxTitle: String?,
)
