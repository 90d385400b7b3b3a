/*
 * Holds the ekycIntoText string plus three separate ordered lists of instruction strings.
 */
package com.dorridex.ekyc.domain.model.response

import androidx.annotation.Keep

@Keep
data class EkycPages(
    val ekycIntoText: String,
    val ekycDocIdInstList: List<String>,
    val ekycSelfieInstList: List<String>,
    val ekycVerificationInstList: List<String>
)
