package com.dorridex.infinity.utils

import android.net.Uri
import java.net.URI
import java.net.URISyntaxException

@Throws(URISyntaxException::class)
fun appendQuery(uri: String, appendQuery: String): String {
    val oldUri = URI(uri)

    var newQuery = oldUri.query
    if (newQuery == null || newQuery.isBlank()) {
        newQuery = appendQuery
    } else {
        newQuery += "&$appendQuery"
    }

    // oldUri.query is decoded; this constructor re-quotes characters that are illegal in a URI.
    val newUri =
        URI(oldUri.scheme, oldUri.authority, oldUri.path, newQuery, oldUri.fragment)

    return newUri.toString()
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
        builder.appendQueryParameter(paramName, uri.getQueryParameter(paramName))
    }

    return builder.build().toString()
}
