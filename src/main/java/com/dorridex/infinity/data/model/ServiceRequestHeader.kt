/*
 * Groups the contexts, encryption details and device properties that are sent with a service
 * request.
 */
package com.dorridex.infinity.data.model

/**
 * Only requesterContext has no default, so callers must pass it, even as null.
 */
data class ServiceRequestHeader (
    val requesterContext: RequesterContext?,
    val serviceContext: ServiceContext? = null,
    val encryptionInformation: EncryptionInformation? = null,
    val deviceProperties: DeviceProperties = DeviceProperties()
)
