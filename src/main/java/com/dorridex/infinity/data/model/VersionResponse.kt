/*
 * Reads a single nullable version string from the JSON key version.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class VersionResponse(@SerializedName("version") val version: String?)
