/*
 * Pairs the nric with the ocr-prefixed name, address, gender, birth date and nationality, all
 * non-null strings.
 */
package com.dorridex.ekyc.domain.model.request

import androidx.annotation.Keep

@Keep
data class VerifyNricDetailsRequest(
    val ocrName: String,
    val nric: String,
    val ocrAddress: String,
    val ocrGender: String,
    val ocrDateOfBirth: String,
    val ocrNationality: String
)
