/*
 * Holds notification text with a required title and message; both dates default to empty strings.
 */
package com.dorridex.infinity.domain.model

data class NotificationDetails(
    val publishDate: String = "",
    val expiryDate: String = "",
    val title: String,
    val message: String
)
