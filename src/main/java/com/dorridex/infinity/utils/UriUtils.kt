package com.dorridex.infinity.utils

import android.net.Uri
import java.net.URI
import java.net.URISyntaxException

@Throws(URISyntaxException::class)
fun appendQuery(uri: String, appendQuery: String): String {
    val oldUri = URI(uri)

    var newQuery = oldUri.rawQuery
    // Only the appended part is quoted; the existing raw query keeps its escapes.
    val quotedAppend = URI(null, null, "/", appendQuery, null).rawQuery
    if (newQuery == null || newQuery.isBlank()) {
        newQuery = quotedAppend
    } else {
        newQuery += "&$quotedAppend"
    }

    val newUri =
        URI(oldUri.scheme, oldUri.authority, oldUri.path, null, null).toString() +
            "?$newQuery" + (oldUri.rawFragment?.let { "#$it" } ?: "")

    return newUri
}

// Helper function for replacing query param
fun replaceQueryParam(uri: Uri, key: String, newValue: String): String {
    // The new key is written first, then the existing names. getQueryParameter returns only the
    // first value, so repeated values of a name are dropped.
    val paramNames = uri.queryParameterNames
    val builder = uri.buildUpon().clearQuery()

    // Append the new KVP
    builder.appendQueryParameter(key, newValue)

    // Append the existing KVP
    for (paramName in paramNames) {
        if (paramName == key) continue
        builder.appendQueryParameter(paramName, uri.getQueryParameter(paramName))
    }

    return builder.build().toString()
}
