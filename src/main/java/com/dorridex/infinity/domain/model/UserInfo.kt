/*
 * Holds user and group ids, each defaulting to an empty string.
 */
package com.dorridex.infinity.domain.model

class UserInfo(
    val userId: String = "",
    val groupId: String = ""
)
