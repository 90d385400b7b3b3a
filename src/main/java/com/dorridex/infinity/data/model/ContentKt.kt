/*
 * Converts parsed screen content into background themes. Each screen's "HH:mm" banner times become
 * integer HHmm values, and its logo and image paths get the configured base URL as a prefix.
 */
@file:JvmName("ContentKt")

package com.dorridex.infinity.data.model

import com.dorridex.infinity.domain.model.BackgroundTheme
import com.dorridex.infinity.utils.AppConfig
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale

fun Content.toBackgroundThemes(): List<BackgroundTheme> = try {
    this.root.screens.map { theme ->
        val start = SimpleDateFormat(
            "HH:mm",
            Locale.US
        ).parse(theme.bannerStartTime)
        val end = SimpleDateFormat(
            "HH:mm",
            Locale.US
        ).parse(theme.bannerEndTime)
        // Formatting as "HHmm" and then converting to Int gives numbers that can be compared, so
        // "09:30" becomes 930 and "00:00" becomes 0.
        var startTime = SimpleDateFormat("HHmm", Locale.US).format(start).toInt()
        var endTime = SimpleDateFormat("HHmm", Locale.US).format(end).toInt()
        // An end time of midnight is treated as the end of the day
        if (endTime == 0) endTime = 2400
        BackgroundTheme(
            AppConfig.baseUrl + theme.bannerLogo,
            AppConfig.baseUrl + theme.bannerImage,
            startTime,
            endTime,
            theme.shortText.toString(),
            theme.bannerTitle.toString(),
            theme.bannerText.toString(),
            theme.bannerTheme
        )
    }
} catch (e: Exception) {
    // One bad screen discards all the themes, because the whole call logs the error and then
    // returns an empty list.
    Timber.e(e)
    emptyList()
}
