/*
 * Keeps date and time strings beside an optional java.util.Date; nothing here keeps the three
 * consistent.
 */
package com.dorridex.infinity.domain.model

import java.util.Date

data class DateTimePWeb(
    val date: String? = null,
    val time: String? = null,
    val dateConverted: Date? = null
    )
