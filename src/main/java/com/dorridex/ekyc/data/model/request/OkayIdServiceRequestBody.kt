/*
 * Pairs front and back image strings, both required and non-null.
 */
package com.dorridex.ekyc.data.model.request

data class OkayIdServiceRequestBody(
    val frontImage: String,
    val backImage: String
)
