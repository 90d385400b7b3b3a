/*
 * Carries one promotion entry as seven non-null strings, with data-class value equality and copy.
 */
package com.dorridex.infinity.domain.model

data class FxRatesPromoItemResponse(
    val fxPromoImage: String,
    val fxPromoTitle: String,
    val fxPromoLink: String,
    val fxPromoProceedLink: String,
    val fxPromoType: String,
    val fxPromoExpiryDate: String,
    val fxPromoLiner: String
)
