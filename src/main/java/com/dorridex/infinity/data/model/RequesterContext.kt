/*
 * Holds the sender and session details of a request as an immutable value. Every field is nullable
 * and defaults to null, so a caller sets only the fields it has.
 */
package com.dorridex.infinity.data.model

data class RequesterContext(
    val channelId: String? = null,
    val countryCode: String? = null,
    val requesterReferenceNumber: String? = null,
    val requestDateTime: String? = null,
    val requesterUserId: String? = null,
    val requesterGroupId: String? = null,
    val sessionId: String? = null,
    val ssoSessionId: String? = null,
    val requesterAbbreviatedGroupName: String? = null,
    val refId: Int? = null
)
