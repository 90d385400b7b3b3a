/*
 * Helpers that produce non-null results from nullable inputs, falling back to a default.
 */
package ekyc.util

fun nullToEmpty(value: Any?): String = ""

/**
 * Whitespace-only strings count as missing, so "  " yields the default.
 */
fun stringOrDefault(value: String?, default: String = ""): String =
    if (value.isNullOrBlank()) default else value

fun booleanOrDefault(value: Boolean?, default: Boolean = false): Boolean =
    value ?: default

fun nonBlankOrDefault(value: String?, default: String): String =
    if (value.isNullOrBlank()) default else value

fun listOrDefault(value: List<String>?, defaultList: List<String>): List<String> =
    if (value.isNullOrEmpty()) defaultList else value
