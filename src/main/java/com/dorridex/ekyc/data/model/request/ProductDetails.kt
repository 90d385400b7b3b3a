/*
 * Holds a single product code, which may be null.
 */
package com.dorridex.ekyc.data.model.request

data class ProductDetails(
    val productCode: String?
)
