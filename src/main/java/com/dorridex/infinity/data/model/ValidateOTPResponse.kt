/*
 * Holds two non-null strings, a status and a user id, with no defaults.
 */
package com.dorridex.infinity.data.model

class ValidateOTPResponse(
        val status: String,
        val userId: String
)
