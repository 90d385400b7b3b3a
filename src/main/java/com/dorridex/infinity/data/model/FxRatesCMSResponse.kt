/*
 * Top-level FX rates CMS reply, whose "Root" key Gson reads into FxRoot.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class FxRatesCMSResponse (
        @SerializedName("Root") val fxRoot : FxRoot
)
