/*
 * Holds required, mutable country and language codes, which Gson maps to same-named JSON keys.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBFWatchlistRemoveContext(
    @field:SerializedName("countryCode")
    var countryCode: String,

    @field:SerializedName("languageCode")
    var languageCode: String
)
