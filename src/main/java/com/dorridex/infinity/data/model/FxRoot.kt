/*
 * Root content: bookfx as a non-null BookFx, plus an optional list of promo banners.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class FxRoot (
        @SerializedName("bookfx") val bookFx : BookFx,
        @SerializedName("fx_promo_banner") val fxPromoBanner : List<FxPromoBanner>?
)
