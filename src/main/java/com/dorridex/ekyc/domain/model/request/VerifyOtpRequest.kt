/*
 * Carries SMS one-time-code data plus transaction reference.
 */
package com.dorridex.ekyc.domain.model.request

import androidx.annotation.Keep

@Keep
data class VerifyOtpRequest(
    val smsOTPData: String,
    val smsRequestIdentity: String,
    val smsRandonNumber: String,
    val smsPrefix: String,
    val transactionReferenceNumber: String,
)
