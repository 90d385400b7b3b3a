/*
 * Carries user, group, abbreviated name and country values, each null by default.
 */
package com.dorridex.infinity.data.model

data class RequestorInformation(
    val userId: String? = null,
    val groupId: String? = null,
    val bankAbbvName: String? = null,
    val countryCode: String? = null
)
