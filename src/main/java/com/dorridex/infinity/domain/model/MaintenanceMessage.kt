/*
 * Holds the non-null title and message text of a maintenance notice.
 */
package com.dorridex.infinity.domain.model

data class MaintenanceMessage(
        val title: String,
        val message: String
)
