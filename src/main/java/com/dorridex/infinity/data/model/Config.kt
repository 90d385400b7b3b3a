/*
 * Holds the prefix and postfix strings of a pweb URL, bound to hyphenated JSON keys and protected
 * from shrinking by Keep.
 */
package com.dorridex.infinity.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Major configuration parameters
 * */
@Keep
data class Config(
    @SerializedName("pweb-url-postfix")
    val pweb_url_postfix: String,
    @SerializedName("pweb-url-prefix")
    val pweb_url_prefix: String
) {
    /**
     * Replaces the generated toString so the output shows the hyphenated JSON key names instead of
     * the property names.
     */
    override fun toString(): String =
        "Config(pweb-url-postfix=$pweb_url_postfix, pweb-url-prefix=$pweb_url_prefix)"
}
