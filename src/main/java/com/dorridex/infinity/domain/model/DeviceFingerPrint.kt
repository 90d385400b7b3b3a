/*
 * Pairs a device fingerprint string with a token serial number; both are required.
 */
package com.dorridex.infinity.domain.model

class DeviceFingerPrint(
    val deviceFingerPrint: String,
    val tokenSerialNumber: String
)
