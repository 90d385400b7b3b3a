package com.dorridex.infinity.data.model

/** Request body for E2E logout. */
data class LogoutE2ERequest(
    var uid: String? = null,
    var groupId: String? = null,
    var encryptedData: String? = null
)
