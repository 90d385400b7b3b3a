/*
 * Links a user to a group; every field is nullable, and language and country default to empty.
 */
package com.dorridex.infinity.data.model

data class AllUserLinkProfile(
        val groupName: String?,
        val userIdName: String?,
        val activated: String?,
        val userId: String?,
        val groupId: String?,
        val language: String? ="",
        val country: String? = "",
        val linkageType : String? = "INFINITY_SECURE_ONLY"
)
