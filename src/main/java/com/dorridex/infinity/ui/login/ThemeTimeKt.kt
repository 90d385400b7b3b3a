package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.BackgroundTheme
import java.util.Calendar

/**
 * Returns true if current time is within theme hours
 */
fun BackgroundTheme.isWithinThemeHours(calendar: Calendar): Boolean {
    val hour = calendar.get(Calendar.HOUR_OF_DAY)
    val minute = calendar.get(Calendar.MINUTE)
    // Packs the time as an HHmm integer, e.g. 09:05 gives 905.
    val time = (String.format("%02d", hour) + String.format("%02d", minute)).toInt()

    // Start is inclusive and end exclusive; if startTime >= endTime the range is empty and this is
    // false.
    return time in startTime until endTime
}
