/*
 * Holds one banner screen parsed by Gson. Each property is mapped from a snake_case JSON key
 * through @SerializedName.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle null for any key the JSON leaves out. Start,
 * end, publish and expiry times stay raw strings and are not parsed here.
 */
data class Screen(
    @SerializedName("banner_end_time")
    val bannerEndTime: String?,
    @SerializedName("banner_image")
    val bannerImage: String?,
    @SerializedName("banner_logo")
    val bannerLogo: String?,
    @SerializedName("banner_start_time")
    val bannerStartTime: String?,
    @SerializedName("banner_text")
    val bannerText: String?,
    @SerializedName("banner_theme")
    val bannerTheme: String?,
    @SerializedName("banner_title")
    val bannerTitle: String?,
    @SerializedName("cta_type")
    val ctaType: String?,
    @SerializedName("expiry_date")
    val expiryDate: String?,
    @SerializedName("publish_date")
    val publishDate: String?,
    @SerializedName("short_text")
    val shortText: String?
)
