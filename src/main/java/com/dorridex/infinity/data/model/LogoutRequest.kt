/*
 * Holds only the customer information for a logout, and that value may be null.
 */
package com.dorridex.infinity.data.model

data class LogoutRequest(
    val customerInformation: CustomerInformation?
)
