/*
 * Gson reads one FX promo banner from JSON, mapping keys like image and promoLiner onto prefixed
 * field names.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String, and expiryDate stays unparsed text.
 */
data class FxPromoBanner (
        @SerializedName("image"
        ) val fxPromoImage : String?,
        @SerializedName("title") val fxPromoTitle : String?,
        @SerializedName("link") val fxPromoLink : String?,
        @SerializedName("proceed_link") val fxPromoProceedLink : String?,
        @SerializedName("type") val fxPromoType : String?,
        @SerializedName("expiryDate") val fxPromoExpiryDate : String?,
        @SerializedName("promoLiner") val fxPromoLiner : String?
)
