/*
 * Mutable pair of a nullable device fingerprint and token serial number.
 */
package com.dorridex.infinity.data.model

data class DeviceInfo(
    var deviceFingerPrint: String?,
    var tokenSerialNumber: String?
)
