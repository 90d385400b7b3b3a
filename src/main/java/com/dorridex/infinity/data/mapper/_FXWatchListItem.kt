/*
 * Converts FX watch list service response bodies one-to-one into FXWatchListItem domain objects,
 * keeping order. Every field is copied without conversion, including the currency pair, rate,
 * alert limits, watch-list and alert flags, timestamps and orderID.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.model.FXWatchListItemServiceResponseBody
import com.dorridex.infinity.domain.model.FXWatchListItem

fun List<FXWatchListItemServiceResponseBody>.toGetFXWatchList():List<FXWatchListItem> {
    return this.map {
        // Values are copied as received, so limits and rates are not checked against each other
        // here.
        FXWatchListItem(
            itemID = it.itemID,
            deviceID =  it.deviceID,
            sellingCurrency =  it.sellingCurrency,
            sellingCurrencyName =  it.sellingCurrencyName,
            sellingCurrencyQuantity =  it.sellingCurrencyQuantity,
            buyingCurrency =  it.buyingCurrency,
            buyingCurrencyName =  it.buyingCurrencyName,
            forCountry =  it.forCountry,
            fxRate =  it.fxRate,
            lowerLimit =  it.lowerLimit,
            upperLimit =  it.upperLimit,
            alertSet =  it.alertSet,
            inWatchList =  it.inWatchList,
            createdDate =  it.createdDate,
            lastUpdated =  it.lastUpdated,
            orderID =  it.orderID
        )
    }
}
