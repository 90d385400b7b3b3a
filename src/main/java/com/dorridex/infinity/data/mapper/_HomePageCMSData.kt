/*
 * Builds the home page domain model from the CMS response. It drops expired featured banners,
 * converts the remaining ones to BannersDomain, and then assembles a HomeRootDomain that mostly
 * passes root fields through. Only the banner list and the announcement are rebuilt, and the other
 * root values are handed over unchanged.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.model.HomePageCMSResponse
import com.dorridex.infinity.domain.model.AnnouncementDomain
import com.dorridex.infinity.domain.model.BannersDomain
import com.dorridex.infinity.domain.model.FeaturedDomain
import com.dorridex.infinity.domain.model.HomePageDomainCMS
import com.dorridex.infinity.domain.model.HomeRootDomain
import com.dorridex.infinity.ui.util.DateHelper

fun HomePageCMSResponse.toGetHomeCmsData(): HomePageDomainCMS {
    val root = root
    val featured = root.featured
    val announcement = root.announcement
    val banners = featured.banners
    val homePageDomain: HomePageDomainCMS
    val images: MutableList<BannersDomain> = mutableListOf()
    val marketing = root.marketing
    val homeTitle = root.homeTitle
    val homeFooterTitle = root.homeFooterTitle
    val homeQuickLinksLocalisation = root.homeQuickLinksLocalisation
    val homeTabsLocalisation = root.homeTabsLocalisation
    val offerRewardsBanner = root.offersRewardsBanner

    // A banner is kept when its parsed expiry is 0 or later than the current time, which is read
    // again for each banner. For example, with now at 2000 ms an expiry of 1000 is dropped and
    // 3000 is kept.
    val activeList = banners.filter { banner ->
        val currentTime = DateHelper.now().time
        val expiryDate = DateHelper.parseToMillis(banner.expiryDate.orEmpty())
        expiryDate == 0L || expiryDate > currentTime
    }

    activeList.forEach {
        val tagList: MutableList<String> = mutableListOf()
        // Tags are copied into a fresh list, and a null tags value yields an empty list rather
        // than null.
        it.tags?.forEach { tag -> tagList.add(tag) }
        images.add(
            BannersDomain(
                image = it.image,
                tags = tagList,
                title = it.title,
                type = it.type,
                link = it.link
            )
        )
    }

    // Featured keeps its own title but gets the filtered banner list, so expired banners never
    // reach the domain model.
    val featuredDomain = featured.run {
        FeaturedDomain(
            title = title,
            banners = images
        )
    }


    // homePageDomain is declared without a value and assigned exactly once inside run, which the
    // compiler accepts through run's contract. Text and enable come from the announcement, while
    // root and the other names refer to the local values read above.
    announcement.run {
        homePageDomain = HomePageDomainCMS(
            rootValue = HomeRootDomain(
                announcement = AnnouncementDomain(
                    text = text,
                    enable = enable
                ),
                homeImage = root.homeImage,
                featured = featuredDomain,
                externalAlertLink = root.externalAlertLink,
                order = root.order,
                fxBtn = root.fxBtn,
                marketing = marketing,
                fxPrefBtn = root.fxPrefBtn,
                homeTitle = homeTitle,
                homeFooterTitle = homeFooterTitle,
                homeQuickLinksLocalisation = homeQuickLinksLocalisation,
                homeTabsLocalisation = homeTabsLocalisation,
                offersAndRewardsBanner = offerRewardsBanner
            )
        )
    }

    return homePageDomain
}
