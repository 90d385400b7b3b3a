/*
 * Gson response model that wraps a nullable localization root under the JSON key "root".
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class CountrySelectionResponse(
    @SerializedName(value = "root")
    val root: LocalizationRoot?
)
