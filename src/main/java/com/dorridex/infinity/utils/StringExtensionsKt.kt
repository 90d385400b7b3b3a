/*
 * Extension functions on String for display text and URLs; none of them keep state.
 */
package com.dorridex.infinity.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import com.dorridex.infinity.navigation.LanguageManager
import okhttp3.internal.trimSubstring
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

fun String.toUpperIfEnglish(context: Context): String = if (
    LanguageManager.getCurrentLanguage(
        context
    ) == LanguageManager.defaultLanguage
) uppercase(Locale.ENGLISH) else this

fun String.parseVersionWeight(separator: String): Int {
    val intList = split(separator).map { it.toInt() }.toMutableList()
    // Ensure we have 3 elements for major, minor, and patch
    val weights = intArrayOf(100, 10, 1)
    // Missing parts count as 0, so "2.1" gives 2*100 + 1*10 = 210; non-numeric parts throw.
    while (intList.size < 3) intList.add(0)
    return (0..2).sumOf { intList[it] * weights[it] }
}

/**
 * Links only the first case-insensitive match and keeps its original casing; otherwise the whole
 * string is appended unlinked.
 */
fun String.appendLink(wordToLink: String, url: String, ssb: SpannableStringBuilder = SpannableStringBuilder()) =
    if (wordToLink.isNotEmpty() && this.contains(wordToLink, true) && url.isNotEmpty()) {
        this.substring(0, this.indexOf(wordToLink, ignoreCase = true))
            .also { pre -> this.substring(pre.length + wordToLink.length).also { app -> this.removePrefix(pre).removeSuffix(app).also { name ->
                ssb.append(pre)
                ssb.append(name, URLSpan(url), 33)
                ssb.append(app)
            } } }
        ssb
    } else {
        ssb.append(this)
    }

fun String.getPrefix(): String {
    val minimumCount = 2
    // Checks the trimmed length, then cuts the raw string at index 3 and trims it, so " abc" gives
    // "ab".
    return if (this.trim().length > minimumCount) {
        trimSubstring(0, minimumCount + 1)
    } else ""
}

fun String.resolveUrl(baseUrl: String): String {
    return try {
        // Keeps URLs that have a host; relative or malformed input like "/login" is appended to
        // baseUrl unchanged.
        URL(this).host?.takeIf { it.isNotEmpty() }?.let {
            this
        } ?: kotlin.run {
            baseUrl + this
        }
    } catch (e: MalformedURLException) {
        baseUrl + this
    }
}

fun String.stripQuery(): String = if (contains("?")) {
    // Keeps the text before the first '?' and drops any '#' in it.
    split("?").firstOrNull()?.replace("#", "").orEmpty()
} else this

fun String.replaceAll(vararg replacements: Pair<String, String>): String {
    var result = this
    // Pairs are applied in order, each on the previous result.
    replacements.forEach { (oldValue, newValue) -> result = result.replace(oldValue, newValue) }
    return result
}
