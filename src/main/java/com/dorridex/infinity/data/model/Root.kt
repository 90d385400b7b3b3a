/*
 * Top-level model holding channel, locale, screens and footer links, which are read from the
 * "footer_links" key.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class Root(
    val channel: String,
    @SerializedName("footer_links")
    val footerLinks: FooterLinks,
    val locale: String,
    val screens: List<Screen>
)
