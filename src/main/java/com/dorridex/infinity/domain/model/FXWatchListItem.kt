/*
 * Immutable value holding one watch-list entry: the sold and bought currencies, a quantity, an
 * exchange rate, lower and upper limits, and alert and watch-list flags.
 */
package com.dorridex.infinity.domain.model

data class FXWatchListItem(
    val itemID: Long,
    val deviceID: String,
    val sellingCurrency: String,
    val sellingCurrencyName: Any? = null,
    val sellingCurrencyQuantity: Long,
    val buyingCurrency: String,
    val buyingCurrencyName: String? = null,
    val forCountry: String,
    val fxRate: Double,
    val lowerLimit: Double,
    val upperLimit: Double,
    val alertSet: Boolean,
    val inWatchList: Boolean,
    val createdDate: Any? = null,
    val lastUpdated: String? = null,
    val orderID: Long
)
