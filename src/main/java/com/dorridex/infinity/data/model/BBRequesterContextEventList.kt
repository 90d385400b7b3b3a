/*
 * Has the same two fields and JSON keys as BBRequesterContext but is declared as its own separate
 * type.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBRequesterContextEventList (
    @SerializedName("countryCode")
    var countryCode: String,
    @SerializedName("languageCode")
    var languageCode: String
)
