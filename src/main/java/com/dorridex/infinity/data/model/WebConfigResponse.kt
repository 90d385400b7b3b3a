/*
 * Maps the JSON key Root onto a property declared as a non-null RootWebConfig.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class WebConfigResponse(
        @SerializedName("Root") val Root: RootWebConfig)
