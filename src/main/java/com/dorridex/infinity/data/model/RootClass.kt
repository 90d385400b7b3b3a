/*
 * Gson reads a JSON root object into this class, and each @SerializedName maps a hyphenated key
 * such as "home-image" or "fx-btn" onto its Kotlin property.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName
import com.dorridex.infinity.domain.model.FxButton
import com.dorridex.infinity.domain.model.FxPrefButton
import com.dorridex.infinity.domain.model.HomeQuickLinksLocalisation
import com.dorridex.infinity.domain.model.HomeTabsLocalisation

/**
 * The first four properties have no defaults, so direct construction must supply them, and
 * externalAlertLink may be null. The rest default to null. marketing has no annotation, so Gson
 * matches it by its field name.
 */
data class RootClass(
    @SerializedName("announcement")
    val announcement: Announcement,
    @SerializedName("home-image")
    val homeImage: String,
    @SerializedName("featured")
    val featured: Featured,
    @SerializedName("external-alert-link")
    val externalAlertLink: String?,
    @SerializedName("order")
    val order: List<String>? = null,
    @SerializedName("fx-btn")
    val fxBtn: FxButton? = null,
    val marketing: Marketing? = null,
    @SerializedName("fx-pref-btn")
    val fxPrefBtn: FxPrefButton? = null,
    @SerializedName("home-quick-links")
    val homeQuickLinksLocalisation: HomeQuickLinksLocalisation? = null,
    @SerializedName("home-tabs")
    val homeTabsLocalisation: HomeTabsLocalisation? = null,
    @SerializedName("home-title")
    val homeTitle: String? = null,
    @SerializedName("home-footer-title")
    val homeFooterTitle: String? = null,
    @SerializedName("offers-rewards-banner")
    val offersRewardsBanner: RewardBanner? = null
)
