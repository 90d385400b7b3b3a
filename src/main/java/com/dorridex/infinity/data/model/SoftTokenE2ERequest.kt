/*
 * Every field is mutable and defaults to null, so callers can fill them in after construction.
 */
package com.dorridex.infinity.data.model

data class SoftTokenE2ERequest(
    var uid: String? = null,
    var groupId: String? = null,
    var encryptedData: String? = null
)
