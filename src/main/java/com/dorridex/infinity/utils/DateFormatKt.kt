package com.dorridex.infinity.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun String.formatDisplayDate(): String {
    return try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            .parse(this).let {
                SimpleDateFormat("dd MMM yyyy, hh:mm aa", Locale.getDefault())
                    .format(it)
            }
    } catch (ex: Exception) {
        // Input that cannot be parsed is returned unchanged.
        this
    }
}

fun Date.toServerDateTime(): String {
    // Locale.US keeps the digits ASCII. 'ss' gives two-digit seconds and Z a numeric offset such as
    // +0800.
    val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
    return df.format(this)
}
