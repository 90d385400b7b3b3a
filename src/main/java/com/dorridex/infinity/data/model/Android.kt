/*
 * Pairs a download link with a list of versions; both are nullable.
 */
package com.dorridex.infinity.data.model

data class Android(
    val download_link: String?,
    val version: List<String>?
)
