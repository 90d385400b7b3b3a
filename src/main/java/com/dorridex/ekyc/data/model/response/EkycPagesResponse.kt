/*
 * Gson model that wraps the JSON "Root" object; root stays null if the key is missing.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EkycPagesResponse(
    @SerializedName("Root")
    val root: Root?
)
