/*
 * Carries a service code and version number, either of which may be null.
 */
package com.dorridex.infinity.data.model

data class ServiceContext(
    val serviceVersionNumber: String?,
    val serviceCode: String?
)
