/*
 * Gson-mapped scanner outcome; "response" defaults to an empty string when not passed.
 */
package com.dorridex.infinity.plugins.qrscanner

import com.google.gson.annotations.SerializedName

data class ScannerResult constructor(
    @SerializedName("responseType")
    val responseType: String,
    @SerializedName("response")
    val response: String = ""
)
