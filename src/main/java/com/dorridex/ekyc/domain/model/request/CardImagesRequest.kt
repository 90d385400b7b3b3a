/*
 * Carries front and back card images as strings, with an optional flash image.
 */
package com.dorridex.ekyc.domain.model.request

import androidx.annotation.Keep

@Keep
data class CardImagesRequest(
    val frontImage: String,
    val backImage: String,
    val frontImageWithFlash:String? = null
)
