/*
 * Wraps a profile's customer information, which may be null.
 */
package com.dorridex.infinity.data.model

data class Profile(
    val customerInformation: CustomerInformation?
)
