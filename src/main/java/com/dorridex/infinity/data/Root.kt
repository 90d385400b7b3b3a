/*
 * Gson model that reads one non-null field from the JSON key "information".
 */
package com.dorridex.infinity.data

import com.google.gson.annotations.SerializedName

data class Root(
   @SerializedName("information")
   val information: Information
)
