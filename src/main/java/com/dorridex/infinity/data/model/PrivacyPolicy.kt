/*
 * Holds the strings under the JSON key "mobile", which stay null when not set.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class PrivacyPolicy(
    @SerializedName("mobile")
    var mobileData: ArrayList<String>? = null
)
