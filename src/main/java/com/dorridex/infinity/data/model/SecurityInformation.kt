/*
 * Groups login token details; only softTokenDetails can change after construction, and it may be
 * null.
 */
package com.dorridex.infinity.data.model

class SecurityInformation(
    val tokenSerialNumber: String,
    val lastLoginTimeStamp: String,
    val isSoftTokenPrefered: Boolean,
    var softTokenDetails: SoftTokenDetails?
)
