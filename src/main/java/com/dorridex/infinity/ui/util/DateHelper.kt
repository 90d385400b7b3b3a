/*
 * Groups stateless date helpers that parse strings into a Date or epoch millis, format millis as
 * short text and read the current time, all in the device's default time zone.
 */
package com.dorridex.infinity.ui.util

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateHelper {

    val currentTimeMillis: Long
        get() = Calendar.getInstance().timeInMillis

    @SuppressLint("SimpleDateFormat")
    fun parseIsoDate(latestUpdatedValue: String): Date? {
        return try {
            // The Z pattern expects a zone offset after the seconds, such as +0800. Any parse
            // failure prints the stack trace and returns null.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(latestUpdatedValue)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    fun now(): Date {
        return Calendar.getInstance().time
    }

    // Falls back to defaultMillis when the date cannot be parsed
    @SuppressLint("SimpleDateFormat")
    fun parseToMillis(dateToBeConverted: String, defaultMillis: Long = 0L): Long {
        return try {
            // The pattern has no zone, so the text is read in the device's time zone.
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateToBeConverted)?.let {
                it.time
            } ?: kotlin.run {
                defaultMillis
            }
        } catch (ex: Exception) {
            defaultMillis
        }
    }

    fun formatDateTime(millisToBeConverted: Long): String {
        // Locale.US keeps month names in English whatever the device language, with a 12-hour
        // clock and an AM/PM marker.
        return with(SimpleDateFormat("dd-MMM hh:mm a", Locale.US)) {
            format(Date(millisToBeConverted))
        }
    }

    /**
     * Truncates, so 119999 ms gives 1 minute.
     */
    fun millisToMinutes(dateMillis: Long) = TimeUnit.MILLISECONDS.toMinutes(dateMillis)
}
