/*
 * Gson fills a footer link and its text from snake_case keys; both are nullable.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class FooterLinks (
        @SerializedName("footer_link"
        ) val footerLink : String?,
        @SerializedName("footer_text") val footerText : String?
)
