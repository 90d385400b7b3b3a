/*
 * Holds the home screen's content as one immutable value: an announcement, image and featured
 * section are required, while buttons, marketing, titles, localisation and banner data are
 * optional.
 */
package com.dorridex.infinity.domain.model

import com.dorridex.infinity.data.model.Marketing
import com.dorridex.infinity.data.model.RewardBanner

/**
 * Parameters with defaults can be omitted, but the nullable externalAlertLink, fxBtn and fxPrefBtn
 * have none and must be passed explicitly.
 */
data class HomeRootDomain(
        val announcement: AnnouncementDomain,
        val homeImage: String,
        val featured: FeaturedDomain,
        val externalAlertLink: String?,
        val order: List<String>? = null,
        val fxBtn: FxButton?,
        val marketing: Marketing? = null,
        val fxPrefBtn: FxPrefButton?,
        val homeTitle: String? = null,
        val homeFooterTitle: String? = null,
        val homeQuickLinksLocalisation: HomeQuickLinksLocalisation? = null,
        val homeTabsLocalisation: HomeTabsLocalisation? = null,
        val offersAndRewardsBanner: RewardBanner? = null
)
