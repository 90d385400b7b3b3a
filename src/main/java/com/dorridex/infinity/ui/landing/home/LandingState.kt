/*
 * Describes each section of the landing home screen as one subtype of a sealed class. Each subtype
 * bundles what its section needs: LiveData streams of ResultWrapper results to observe, plus
 * callbacks for clicks and reloads. Because the class is sealed, a `when` over LandingState can
 * cover all six subtypes without an else branch.
 */
package com.dorridex.infinity.ui.landing.home

import androidx.lifecycle.LiveData
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.Marketing
import com.dorridex.infinity.data.model.MarketingCard
import com.dorridex.infinity.data.model.RewardBanner
import com.dorridex.infinity.domain.model.BannersDomain
import com.dorridex.infinity.domain.model.BusinessListItem
import com.dorridex.infinity.domain.model.BusinessTitleItem
import com.dorridex.infinity.domain.model.DigitalListItemTitle
import com.dorridex.infinity.domain.model.DigitalSolutionListItem
import com.dorridex.infinity.domain.model.DigitalSolutionPWEBItem
import com.dorridex.infinity.domain.model.HomeEventListItem
import com.dorridex.infinity.domain.model.HomePageEventData
import com.dorridex.infinity.domain.model.PWebInformation

sealed class LandingState {
    /**
     * Business section: a list stream and a title stream, a general callback, a per-item click,
     * and a trigger for the industry filter.
     */
    class BusinessState(
        val onBusinessList: LiveData<ResultWrapper<List<BusinessListItem>>>,
        val onBusinessTitle: LiveData<ResultWrapper<BusinessTitleItem>>,
        val callback: () -> Unit,
        val onBBizClick: (BusinessListItem) -> Unit,
        val onIndustryFilterClick:() -> Unit
    ) : LandingState()

    /**
     * Event section: title, list and PWeb streams, with separate click handlers for the PWeb entry
     * and for list items.
     */
    class HomeEventState(
        val onHomeTitleLoaded: LiveData<ResultWrapper<HomePageEventData>>,
        val onHomeEventListLoaded: LiveData<ResultWrapper<List<HomeEventListItem>>>,
        val onEventPwebLoaded: LiveData<ResultWrapper<PWebInformation>>,
        val onEventClick: (PWebInformation) -> Unit,
        val onEventListItemClick: (HomeEventListItem) -> Unit,
        val callback: () -> Unit
    ) : LandingState()

    /**
     * Digital solution section: its list click takes DigitalSolutionListItem, the type
     * DigitalSolutionAdapter reports, and its image click takes the PWEB item.
     */
    class DigitalSolutionState(
        val ongetDigitalSolutionTitleOutPut: LiveData<ResultWrapper<DigitalListItemTitle>>,
        val ongetDigitalSolutionListeOutPut: LiveData<ResultWrapper<List<DigitalSolutionListItem>>>,
        val ongetDigitalSolutionPWEBOutPut: LiveData<ResultWrapper<DigitalSolutionPWEBItem>>,
        val onEventClick: (DigitalSolutionListItem) -> Unit,
        val callback: () -> Unit,
        val onImageClick: (DigitalSolutionPWEBItem) -> Unit
    ) : LandingState()

    /**
     * Unlike the other section states, this one holds plain nullable values rather than LiveData,
     * so nothing here needs to be observed.
     */
    class BannerState(
        val featuredTitle: String?,
        val bannersDomainData: List<BannersDomain>?,
        val externalAlertLink: String?
    ) : LandingState()

    /**
     * Cards come from LiveData, while the CMS titles and the reward flag are fixed when the state
     * is built. onLoaded takes an Int, and onViewMoreClicked takes a Unit argument.
     */
    class MarketingState(
        val marketingCardCMSTitles: Marketing?,
        val isRewardExistInOrderList: Boolean,
        val marketingCards: LiveData<ResultWrapper<List<MarketingCard>>>,
        val onLoaded: (Int) -> Unit,
        val onCardClicked: (MarketingCard) -> Unit,
        val onViewMoreClicked: (Unit) -> Unit
    ) : LandingState()

    /**
     * Holds a nullable reward banner and one callback, with no stream to observe.
     */
    class RewardState(val rewardBanner: RewardBanner?, val callback: () -> Unit) : LandingState()
}
