/*
 * Pulls the value attribute of an input tag with a given id out of raw HTML using a regex, then
 * turns literal backslash-n sequences into real newlines.
 */
package com.dorridex.infinity.utils

import java.util.regex.Pattern

fun extractInputValue(htmlContent: String, idKey: String): String? {
    // Group 1 captures the value when id comes before value in the tag, group 2 when value comes
    // first.
    val pattern = Pattern.compile(
        "<input[^>]*\\bid=\"$idKey\"[^>]*value=\"([^\"]*)\"[^>]*>|" +
                "<input[^>]*value=\"([^\"]*)\"[^>]*\\bid=\"$idKey\"[^>]*>"
    )

    val matcher = pattern.matcher(htmlContent)
    return try {
        // Returns null when no matching input tag is found.
        if (matcher.find()) {
            matcher.group(1)?.replace("\\n", "\n")
                ?: matcher.group(2)?.replace("\\n", "\n")
        } else {
            null
        }
    } catch (e: Exception) {
        LogHelper.logMessage("Error in maintenance html content")
        null
    }
}
