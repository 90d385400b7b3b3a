/*
 * Customer identity fields that are all nullable, where only userId and groupId can be reassigned
 * after construction.
 */
package com.dorridex.infinity.data.model

data class CustomerInformation(
    var userId: String? = null,
    var groupId: String? = null,
    val bankAbbvName: String? = null,
    val loginName: String? = null,
    val groupName: String? = null
)
