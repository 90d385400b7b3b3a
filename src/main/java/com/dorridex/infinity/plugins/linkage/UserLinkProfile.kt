/*
 * Describes one linked user profile; language and country default to empty strings and linkageType
 * defaults to INFINITY_SECURE_ONLY.
 */
package com.dorridex.infinity.plugins.linkage

data class UserLinkProfile(
    val groupId: String,
    val userId: String,
    val orgName: String,
    val userName: String,
    val activated: String,
    val language: String = "",
    val country: String? = "",
    val linkageType: String? = "INFINITY_SECURE_ONLY"
)
