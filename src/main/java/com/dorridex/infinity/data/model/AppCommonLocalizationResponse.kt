/*
 * Gson wrapper whose nullable root object is read from the "Root" key.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class AppCommonLocalizationResponse(
        @SerializedName("Root") val root: AppCommonLocalizationRoot?
)
