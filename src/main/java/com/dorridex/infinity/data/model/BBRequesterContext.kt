/*
 * Holds a country code and a language code, which Gson serializes under countryCode and
 * languageCode, as mutable non-null strings.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBRequesterContext (
    @SerializedName("countryCode")
    var countryCode: String,
    @SerializedName("languageCode")
    var languageCode: String
)
