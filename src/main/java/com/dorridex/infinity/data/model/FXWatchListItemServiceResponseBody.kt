/*
 * Models one currency watch-list item as Gson reads it from a service response body. The selling
 * and buying currencies, the rate, and the lower and upper limits sit beside flags that record
 * whether an alert is set and whether the item is in the watch list.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys itemId, deviceId and orderId map to properties spelled with ID. Because
 * sellingCurrencyName and createdDate are typed Any, Gson picks their runtime type from the JSON
 * value.
 */
data class FXWatchListItemServiceResponseBody(
    @SerializedName("itemId")
    val itemID: Long,
    @SerializedName("deviceId")
    val deviceID: String,
    @SerializedName("sellingCurrency")
    val sellingCurrency: String,
    @SerializedName("sellingCurrencyName")
    val sellingCurrencyName: Any? = null,
    @SerializedName("sellingCurrencyQuantity")
    val sellingCurrencyQuantity: Long,
    @SerializedName("buyingCurrency")
    val buyingCurrency: String,
    @SerializedName("buyingCurrencyName")
    val buyingCurrencyName: String? = null,
    @SerializedName("forCountry")
    val forCountry: String,
    @SerializedName("fxRate")
    val fxRate: Double,
    @SerializedName("lowerLimit")
    val lowerLimit: Double,
    @SerializedName("upperLimit")
    val upperLimit: Double,
    @SerializedName("alertSet")
    val alertSet: Boolean,
    @SerializedName("inWatchList")
    val inWatchList: Boolean,
    @SerializedName("createdDate")
    val createdDate: Any? = null,
    @SerializedName("lastUpdated")
    val lastUpdated: String? = null,
    @SerializedName("orderId")
    val orderID: Long
)
