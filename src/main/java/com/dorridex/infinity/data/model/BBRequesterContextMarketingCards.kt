/*
 * JSON model pairing a country code with a language code; both are required by the constructor.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBRequesterContextMarketingCards (
    @SerializedName("countryCode")
    val countryCode: String,
    @SerializedName("languageCode")
    val languageCode: String

)
