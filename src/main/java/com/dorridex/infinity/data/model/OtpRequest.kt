/*
 * Carries the optional customer information for an OTP request.
 */
package com.dorridex.infinity.data.model

data class OtpRequest(
    val customerInformation: CustomerInformation?
)
