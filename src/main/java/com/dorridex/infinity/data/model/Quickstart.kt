/*
 * Holds the onboarding quickstart block read from JSON: an optional button title, a title, a link
 * and a list of buttons.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class Quickstart(
    @SerializedName("quickstart-button-title")
    val quickstartButtonTitle: String?,
    @SerializedName("title")
    val title: String,
    @SerializedName("link")
    val link: Link,
    @SerializedName("button")
    val button: List<Button>
)
