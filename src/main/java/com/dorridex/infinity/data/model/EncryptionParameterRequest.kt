/*
 * Wraps a single nullable module string as the request's only field.
 */
package com.dorridex.infinity.data.model

data class EncryptionParameterRequest(
    val module:String?
)
