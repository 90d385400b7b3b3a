package com.dorridex.infinity.data.model

import c.b.c.x.c_2

/**
 * Both codes are required non-null strings; empty values are not rejected here.
 */
data class BBFWatchlistRemoveContext(
    @field:c_2("countryCode")
    var countryCode: String,

    @field:c_2("languageCode")
    var languageCode: String
)
