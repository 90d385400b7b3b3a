/*
 * Carries a notification's publish and expiry dates as unparsed strings.
 */
package com.dorridex.infinity.domain.model

data class NotificationDates(
    val publishDate: String = "",
    val expiryDate: String = ""
)
