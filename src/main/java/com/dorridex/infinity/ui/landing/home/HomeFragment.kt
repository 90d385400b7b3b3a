/*
 * Shows the landing home page. When the fragment is created it fires every section request on the
 * shared LandingViewModel. Each homeCmsData result is then turned into an ordered list of
 * LandingState sections, which a new HomeSectionAdapter renders in eventsListview. Section and
 * quick menu clicks build URLs (through HomePageActivity.buildUrl for relative links) and pass
 * them to the host activity through HomeNavigationListener, which is attached in
 * onActivityCreated. For some marketing cards, a tap stores the card in marketingCard, shows
 * loadingDialog and triggers a JWT request; observeMarketingLink later reads that same card to
 * build and open the final URL. Quick menu visibility comes from AppConfig.session or the blackout
 * result, and CMS labels are applied only to items already visible.
 */
package com.dorridex.infinity.ui.landing.home

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.loader.LoaderDialog
import com.dorridex.core_design.notification.toastalert.bbannouncement.BBAnnouncementView
import com.dorridex.core_design.widget.CdActionItemView
import analytics.AnalyticsTracker
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.JwtRequestInfo
import com.dorridex.infinity.data.model.JwtTokenData
import com.dorridex.infinity.data.model.Marketing
import com.dorridex.infinity.data.model.MarketingCard
import com.dorridex.infinity.data.model.RewardBanner
import com.dorridex.infinity.domain.model.BannersDomain
import com.dorridex.infinity.domain.model.HomePageDomainCMS
import com.dorridex.infinity.feature.BlackoutFeatureAvailability
import com.dorridex.infinity.helpers.resolvePairString
import com.dorridex.infinity.helpers.showBlockingDialog
import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.landing.HomePageActivity
import com.dorridex.infinity.ui.landing.LandingViewModel
import com.dorridex.infinity.ui.landing.home.reward.HomeSectionAdapter
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.CampaignNavigator
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.EventObserver
import com.dorridex.infinity.utils.SessionHolder
import com.dorridex.infinity.utils.signParams
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFragment : Fragment() {

    /**
     * ViewModel obtained through the Koin viewModel() delegate; its triggers are set in onCreate
     * and its LiveData are observed here or handed to the section states.
     */
    private val viewModel: LandingViewModel by viewModel()

    /**
     * ANDROID_ID read in onCreate and sent as the marketing card trigger value; refreshBanners
     * reads it too, so calling that before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceId: String

    private lateinit var deviceTracker: SharedPrefsStore

    /**
     * Bound in onViewCreated; showAnnouncement and the close listener set up in
     * setupClickListeners both rely on it being assigned.
     */
    private lateinit var announcementView: BBAnnouncementView

    /**
     * Stays null unless the host activity implements HomeNavigationListener; every call goes
     * through ?., so without it section and quick menu taps do nothing beyond tracking.
     */
    private var navigationListener: HomeNavigationListener? = null
    /**
     * Card whose JWT request is in flight: set in onCardClicked just before jwtRequestTrigger
     * fires, then read by observeMarketingLink for link, localLink, linkType, code and
     * campaignType. A second qualifying tap before the result arrives replaces it.
     */
    private var marketingCard: MarketingCard? = null

    /**
     * Built once in onCreate from the activity (null if there is none then); shown when a JWT
     * request starts and dismissed on every jwtTokenData event, success or error.
     */
    private var loadingDialog: LoaderDialog? = null

    /**
     * Contract the host activity implements; this fragment works out links and titles and leaves
     * the actual navigation to these callbacks.
     */
    interface HomeNavigationListener {
        fun openBusinessTip(link: String?, title: String?)
        fun openBusinessTipsList()
        fun openDigitalSolution(link: String?, title: String?)
        fun openDigitalSolutionsList()
        fun openScanNPay()
        fun openOaoApplyOrResume()
        fun openDuItNow()
        fun openNapas()
        fun openVerifyId()
        fun openEvent(link: String?, title: String?)
        fun openStartBanking()
        fun openBusinessOverview()
        fun openMarketingList()
        fun openRewards()
        fun reloadMarketing()
    }

    /**
     * Scrolls the home page down to the marketing cards section after a short delay.
     */
    fun scrollToMarketingSection() {
        // homeScroll is looked up in the activity's layout, not in this fragment's view; the cast
        // throws if the fragment is hosted by another activity.
        val homeScroll = (activity as HomePageActivity)
            .findViewById<NestedScrollView>(R.id.homeScroll)
        // The scroll runs 700 ms later on the UI thread; if the marketing section view is not laid
        // out by then nothing scrolls, but scrollToMarketingCards still clears
        // SessionHolder.refreshToken.
        homeScroll.postDelayed({
            scrollToMarketingCards(this, homeScroll)
        }, 700)
    }

    /**
     * Fetches the marketing cards again; the card matching SessionHolder.refreshToken is then
     * shown.
     */
    fun refreshBanners() {
        // Posting the same deviceId again re-runs the marketing card request; requires onCreate to
        // have set deviceId.
        viewModel.marketingCardTrigger.setValue(deviceId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The type check keeps the cast safe; until this runs navigationListener is null, so
        // clicks before it are ignored.
        if (activity is HomeNavigationListener) {
            navigationListener = activity as HomeNavigationListener
        }
    }

    @SuppressLint("LogNotTimber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The device id is read once per fragment instance and reused for every marketing card
        // request, including refreshBanners.
        deviceId = Settings.Secure.getString(activity?.contentResolver, Settings.Secure.ANDROID_ID)
        // All section requests fire here, once per fragment creation and before any view exists;
        // handleHomeResult later passes the matching result holders (businessListData, eventData,
        // digitalListData and others) to the section states.
        viewModel.marketingCardTrigger.setValue(deviceId)
        viewModel.localizationRequestTrigger.setValue(null)
        viewModel.eventTitleTrigger.setValue(Unit)
        viewModel.homeEventListTrigger.setValue(Unit)
        viewModel.eventPwebTrigger.setValue(Unit)
        viewModel.businessTitleTrigger.setValue(Unit)
        viewModel.businessListTrigger.setValue(Unit)
        viewModel.digitalTitleTrigger.setValue(Unit)
        viewModel.digitalListTrigger.setValue(Unit)
        viewModel.digitalPwebTrigger.setValue(Unit)


        deviceTracker = SharedPrefsStore(requireContext())
        // The loader's title is set once here; all later uses go through ?. so a missing activity
        // at creation time just means no loader is shown.
        loadingDialog = activity?.let {
            LoaderDialog(it, true).apply {
                setTitle(getString(R.string.loading))
            }
        }

        // Observed with the fragment itself as owner, so the observer is registered once per
        // instance rather than once per view; each new result builds a fresh section list and
        // adapter.
        viewModel.homeCmsData.observe(this) { result ->
            handleHomeResult(this, viewModel, result)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout must contain every id looked up later: eventsListview,
        // homePageAnnouncement, homePageFooter and all quick menu items.
        return inflater.inflate(R.layout.home_fragment_layout, container, false)
    }

    /**
     * Turns one CMS result into the page: MaintenanceError shows a blocking dialog, Success builds
     * and attaches all sections, and any other result type is ignored. A null success value also
     * leaves the page unchanged.
     */
    private fun handleHomeResult(
        fragment: HomeFragment,
        viewModel: LandingViewModel,
        result: ResultWrapper<*>
    ) {
        // Maintenance uses the activity's blocking dialog with the title and message from the
        // result.
        if (result is ResultWrapper.MaintenanceError) {
            (fragment.activity as HomePageActivity)
                .showBlockingDialog(result.title, result.message)
        } else if (result is ResultWrapper.Success<*>) {
            // Cast only on success
            val cms = result.value as HomePageDomainCMS?
            if (cms == null) return

            // A new adapter per result; the onLoaded lambdas below capture this adapter and
            // sectionList, so later card count updates act on the lists of this same result.
            val adapter=HomeSectionAdapter()
            // bindQuickLinks relabels only items that are VISIBLE at this moment, so when the
            // blackout result arrives after the CMS result, the items it shows keep their default
            // labels.
            fragment.bindQuickLinks(cms)
            val homePageAnnouncement =
                cms.rootValue.announcement.text
            val isEnabled: Boolean = cms.rootValue.announcement.enable
            // Unchecked cast of the featured banners; a null list later keeps the featured section
            // out.
            val featuredBanner: List<BannersDomain>? = cms.rootValue.featured.banners as List<BannersDomain>?
            val featuredTitle: String? = cms.rootValue.featured.title
            // order holds section keys in display order; the loop near the end matches them
            // exactly against "businesstips", "events", "digitalsolutions", "featured",
            // "marketing" and "rewards".
            val order: List<String>? = cms.rootValue.order
            val externalAlertLink: String? = cms.rootValue.externalAlertLink
            val marketingTitle: Marketing? = cms.rootValue.marketing
            val rewardsBanner: RewardBanner? = cms.rootValue.offersAndRewardsBanner
            // Mutable on purpose: the marketing onLoaded callback later removes the marketing or
            // rewards state from this list.
            val sectionList= ArrayList<LandingState>()

            // ---- BusinessState ----
            val homeActivity = fragment.activity as HomePageActivity

            // Each section state gets ViewModel data plus click lambdas. Business tips and the
            // main event link expand only links starting with "/sites", while event list items and
            // digital solution items always go through buildUrl.
            val businessState = LandingState.BusinessState(
                onBusinessList = viewModel.businessListData,
                onBusinessTitle = viewModel.businessTitleData,
                callback = {
                    fragment.navigationListener?.openRewards()
                },
                onBBizClick = { businessItem ->
                    if (!businessItem.link.equals("")) {
                        // Only a link starting with "/sites" is expanded by buildUrl; anything
                        // else is forwarded as it is. The equals("") check rejects only an exact
                        // empty string, so a null link passes and null is forwarded with the
                        // title.
                        val link = if (businessItem.link?.startsWith("/sites") == true) {
                            homeActivity.buildUrl(businessItem.link)
                        } else businessItem.link
                        fragment.navigationListener?.openBusinessTip(
                            link, businessItem.title
                        )
                    }
                },
                onIndustryFilterClick = {
                    fragment.navigationListener?.openBusinessTipsList()
                }
            )

            // ---- EventState ----
            val eventState = LandingState.HomeEventState(
                onHomeTitleLoaded = viewModel.eventData,
                onHomeEventListLoaded = viewModel.homeEventListData,
                onEventPwebLoaded = viewModel.pwebInfoData,
                onEventClick = { event ->
                    if (!event.event_url.equals("")) {
                        // Same rule as business tips: "/sites/..." goes through buildUrl, other
                        // values are passed unchanged, and only an exact empty event_url is
                        // skipped.
                        val link = if (event.event_url?.startsWith("/sites") == true) {
                            homeActivity.buildUrl(event.event_url)
                        } else event.event_url
                        fragment.navigationListener?.openEvent(
                            link, event.title
                        )
                    }
                },
                onEventListItemClick = { eventItem ->
                    val link = homeActivity.buildUrl(eventItem.link)
                    fragment.navigationListener?.openEvent(link, eventItem.title)
                },
                callback = {
                    fragment.navigationListener?.openMarketingList()
                }
            )

            // ---- DigitalSolutionState ----
            val digitalState = LandingState.DigitalSolutionState(
                ongetDigitalSolutionTitleOutPut = viewModel.digitalTitleData,
                ongetDigitalSolutionListeOutPut = viewModel.digitalListData,
                ongetDigitalSolutionPWEBOutPut = viewModel.digitalPwebData,
                onEventClick = { digitalSolutionListItem ->
                    val standard =
                        homeActivity.buildUrl(digitalSolutionListItem.link)
                    fragment.navigationListener?.openDigitalSolution(
                        standard, digitalSolutionListItem.title
                    )
                },
                callback = {
                    fragment.navigationListener?.openDigitalSolutionsList()
                },
                onImageClick = { digitalSolutionPwebItem ->
                    val link = digitalSolutionPwebItem.items?.link
                    val slug = homeActivity.buildUrl(link)
                    fragment.navigationListener?.openDigitalSolution(
                        slug,
                        digitalSolutionPwebItem.title
                    )
                }
            )

            // ---- FeaturedBanner ----
            val featuredBannerData = LandingState.BannerState(
                featuredTitle = featuredTitle,
                bannersDomainData = featuredBanner,
                externalAlertLink = externalAlertLink
            )

            // ---- RewardsBanner ----
            val rewardBannerData = LandingState.RewardState(
                rewardBanner = rewardsBanner,
                callback = {
                    fragment.navigationListener?.reloadMarketing()
                }
            )

            // True only when order contains the exact key "rewards"; e.g. ["marketing","rewards"]
            // gives true, and a null or empty order gives false.
            val rewardsBannerFlag = order?.firstOrNull { it == "rewards" } != null
            // Local function that just returns the flag captured above.
            fun isRewardVisible(): Boolean = rewardsBannerFlag

            // onLoaded receives the number of marketing cards. Zero removes the marketing section;
            // one or more removes the rewards banner instead, so the two never remain together
            // once cards load.
            val marketingData = LandingState.MarketingState(
                marketingCardCMSTitles = marketingTitle,
                isRewardExistInOrderList = isRewardVisible(),
                marketingCards = viewModel.marketingCardsData,
                onLoaded = { listSize ->
                    if (listSize == 0) {
                         // With no cards, the marketing state is removed on the list's next UI
                         // pass. The adapter is re-set only if the RecyclerView is idle and not
                         // computing layout; otherwise the removal happens in sectionList but no
                         // setSections call follows in that pass.
                         fragment.view
                            ?.findViewById<RecyclerView>(R.id.eventsListview)?.let { view ->
                                view.post {
                                    // firstOrNull removes a single entry; if order listed
                                    // "marketing" twice, one copy remains.
                                    sectionList.firstOrNull { it is LandingState.MarketingState }
                                        ?.let {
                                            sectionList.remove(it)
                                        }
                                    // Calling setSections during a layout pass or while scrolling
                                    // is avoided by this check.
                                    if (!view.isComputingLayout && view.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                                        adapter.setSections(sectionList)
                                        view.adapter = adapter
                                    }
                                }
                            }
                    } else {
                        // With cards present, the rewards state is removed from sectionList on the
                        // next UI pass, and no setSections call follows it here.
                        fragment.view
                            ?.findViewById<RecyclerView>(R.id.eventsListview)?.post {
                                sectionList.firstOrNull { it is LandingState.RewardState }
                                    ?.let { sectionList.remove(it) }
                            }
                        // A non-null SessionHolder.refreshToken triggers the delayed scroll to the
                        // cards; scrollToMarketingCards clears it, so each token set leads to one
                        // scroll.
                        if (SessionHolder.refreshToken != null) {
                            fragment.scrollToMarketingSection()
                        }
                    }

                },
                onCardClicked = { item ->
                    if ((item?.campaignType == "SMEAPP-AIP"
                                || item?.campaignType == "SMEAPP-AIPTOPUP"
                                || item?.campaignType == "SMEAPP-ENROL"
                                ) && (!item?.link.isNullOrBlank()
                                || !item?.localLink.isNullOrBlank())
                    ) {

                        // Applies to campaignType SMEAPP-AIP, SMEAPP-AIPTOPUP or SMEAPP-ENROL with
                        // a non-blank link or localLink. All five loan fields must be non-blank to
                        // request a JWT; e.g. a blank uen leads to the error message below
                        // instead.
                        if (!item?.eligibleAmount.isNullOrBlank() &&
                            !item?.loanTenure.isNullOrBlank() &&
                            !item?.companyName.isNullOrBlank() &&
                            !item?.uen.isNullOrBlank() &&
                            !item?.cifNumber.isNullOrBlank()
                        ) {
                            // Stored before the trigger fires because observeMarketingLink reads
                            // this card when the token result arrives.
                            fragment.marketingCard = item
                            // Dismissed by observeMarketingLink on whatever result comes back.
                            fragment.loadingDialog?.show()
                            // The ?: "" fallbacks cannot apply here, since every field was checked
                            // non-blank above.
                            fragment.viewModel.jwtRequestTrigger.setValue(
                                JwtRequestInfo(
                                    item?.eligibleAmount ?: "",
                                    item?.loanTenure ?: "",
                                    item?.companyName ?: "",
                                    item?.uen ?: "",
                                    item?.cifNumber ?: "",
                                )
                            )
                        } else {
                            // Any missing loan field shows the "can't fetch your data" message and
                            // sends no request.
                            fragment.activity?.let {
                                AlertDialogs.showMessage(
                                    it,
                                    description = fragment.getString(R.string.cashflow_trends_uh_oh_we_cant_fetch_your_data_at_this_moment)
                                )
                            }
                        }

                    } else {
                        // Every other card, including qualifying campaign types whose link and
                        // localLink are both blank, goes to CampaignNavigator with both links and
                        // the "D" source value.
                        fragment.activity?.let {
                            CampaignNavigator.handleClickSource(
                                it,
                                item?.code,
                                item?.linkType,
                                item?.link,
                                item?.localLink,
                                "D"
                            )
                        }
                    }
                },
                onViewMoreClicked = {
                    fragment.navigationListener?.reloadMarketing()
                }
            )

            // Keys are appended in the order given; unknown keys are skipped and a repeated key
            // adds the same state again. E.g. ["events","foo","marketing"] gives [eventState,
            // marketingData].
            if (!order.isNullOrEmpty()) {
                for (item in order) {
                    if (item == "businesstips") {
                        sectionList.add(businessState)
                    }
                    if (item == "events") {
                        sectionList.add(eventState)
                    }
                    if (item == "digitalsolutions") {
                        sectionList.add(digitalState)
                    }
                    // Featured is added only when its banner list is non-null and non-empty.
                    if (item == "featured" && featuredBannerData.bannersDomainData?.isNotEmpty() == true) {
                        sectionList.add(featuredBannerData)
                    }
                    if (item == "marketing") {
                        sectionList.add(marketingData)
                    }
                    // Rewards appear only through order; the default layout below never includes
                    // them.
                    if (item == "rewards") {
                        sectionList.add(rewardBannerData)
                    }
                }
            } else {
                // With no order from the CMS the layout is fixed: marketing, business, events,
                // digital, then featured if it has banners.
                sectionList.add(marketingData)
                sectionList.add(businessState)
                sectionList.add(eventState)
                sectionList.add(digitalState)
                if(featuredBannerData.bannersDomainData?.isNotEmpty() == true)
                    sectionList.add(featuredBannerData)
            }
            // requireView needs the fragment's view to exist when the result is delivered.
            adapter.setSections(sectionList)
            fragment.requireView()
                .findViewById<RecyclerView>(R.id.eventsListview)
                .adapter = adapter

            // Shown only when the text is non-empty and enabled; nothing here hides it again apart
            // from the close button.
            if (homePageAnnouncement.isNotEmpty() && isEnabled) {
                fragment.showAnnouncement(homePageAnnouncement)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound before setupClickListeners, which attaches the close handler to this view.
        announcementView =
            view.findViewById(R.id.homePageFragmentAnnouncement)

        // Order matters: icon styling and click listeners use requireView, and observeViewModel
        // may set quick menu visibility right away from a cached session.
        styleQuickMenuIcons()
        observeMarketingLink()
        observeViewModel()
        setupClickListeners()
        // Turns off the list's own nested scrolling so it does not dispatch nested scroll events
        // to its parents.
        view.findViewById<RecyclerView>(R.id.eventsListview).run {
            ViewCompat.setNestedScrollingEnabled(this, false)
        }
    }

    /**
     * Observes the JWT token result for the selected marketing card, appends the token
     * to the card's link and opens the resolved URL.
     */
    private fun observeMarketingLink() {
        // Observed with viewLifecycleOwner, so the observer is removed with the view and added
        // again on each onViewCreated.
        viewModel.jwtTokenData.observe(
            viewLifecycleOwner,
            EventObserver { result ->
                loadingDialog?.dismiss()
                when (result) {
                    // Token received: build URL with token, then append analytics params
                    is ResultWrapper.Success<*> -> {
                        // url starts as the raw token and is replaced by the full link below.
                        val jwtData = result.value as JwtTokenData?
                        var url = jwtData?.jwt
                        // based on stored language return local or english link
                        val language =
                            activity?.let { LanguageManager.getPreLoginLanguage(it).lowercase() }
                        // Pre-login language "en" selects link and any other value selects
                        // localLink; e.g. "ms" uses localLink.
                        val link =
                            if (language == "en") {
                                marketingCard?.link
                            } else {
                                marketingCard?.localLink
                            }
                        // A blank chosen link shows "service unavailable" and opens nothing, even
                        // though the token was fetched.
                        if (link.isNullOrBlank()) {
                            activity?.let {
                                AlertDialogs.showMessage(
                                    it,
                                    description = getString(R.string.service_unavailable)
                                )
                            }
                            return@EventObserver
                        }
                        // The token is appended with "&", so the link is expected to already carry
                        // a query; e.g. "<link>?a=1" and token T give "<link>?a=1&businessInfo=T".
                        url = "$link&businessInfo=$url"
                        // Tracking is appended only for internal links; external links are excluded
                        if ("Internal".equals(marketingCard?.linkType, ignoreCase = true)) {
                            // Only linkType "Internal" (any case) gets tracking parameters, with
                            // the campaign code taken from campaignType and the selected country,
                            // then the webview parameter.
                            url = CampaignNavigator.appendWebviewParam(
                                AnalyticsTracker.appendTrackingParams(
                                    url = url,
                                    iCidValue = CampaignNavigator.getCampaignCode(
                                        marketingCard?.campaignType ?: ""
                                    ),
                                    countryCode = CountryUtils.getSelectedCountry()
                                )
                            )
                        }
                        // The token URL is passed as both link and local link, so whichever one
                        // handleClickSource uses carries the token.
                        activity?.let {
                            CampaignNavigator.handleClickSource(
                                it,
                                marketingCard?.code,
                                marketingCard?.linkType,
                                url,
                                url,
                                "D"
                            )
                        }
                    }

                    // Service error: show generic service unavailable message
                    is ResultWrapper.GenericError -> {
                        // Backend errors get a plain message; every other non-success result falls
                        // to the try-again dialog below.
                        activity?.let {
                            AlertDialogs.showMessage(
                                it,
                                description = getString(R.string.service_unavailable)
                            )
                        }
                    }

                    // Any other error
                    else -> {
                        activity?.let {
                            AlertDialogs.showTryAgainError(
                                it,
                                getString(R.string.connection_error),
                                getString(R.string.concurrent_com_300_00008)
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Finds the section view tagged "marketing" inside eventsListview; requireView throws if the
     * view is already gone when the delayed call runs.
     */
    private fun scrollToMarketingCards(fragment: HomeFragment,scrollView: NestedScrollView) {

        val target =fragment.requireView().findViewById<RecyclerView>(R.id.eventsListview).findViewWithTag<View>("marketing")

        if (target != null)
        {
            // Asks the list to bring the carousel indicator into focus, then flings homeScroll
            // downward at 16000 px per second to reach the cards.
            target.parent.requestChildFocus(target.findViewById(R.id.marketingCardsCarouselIndicator), target.findViewById(R.id.marketingCardsCarouselIndicator))
            scrollView.fling(16000)
        }
        // Cleared whether or not the section was found, so a token leads to at most one scroll
        // attempt.
        SessionHolder.refreshToken = null
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun showAnnouncement(homePageAnnouncement: String?) {
        announcementView.visibility = View.VISIBLE
        // Android N and later use compact HTML mode; older versions fall back to the
        // single-argument fromHtml.
        val announcement: Spanned? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(
                homePageAnnouncement,
                Html.FROM_HTML_MODE_COMPACT
            ) else Html.fromHtml(homePageAnnouncement)
        announcementView.setAnnouncementText(announcement)
    }

    /**
     * Applies localised CMS titles to the visible quick menu items and the page footer.
     */
    private fun bindQuickLinks(cms: HomePageDomainCMS?) {
        // Without a localisation block, no quick menu labels change and only the footer below is
        // set.
        cms?.rootValue?.homeQuickLinksLocalisation?.let { localisation ->
            val businessOverviewItem =
                requireView().findViewById<CdActionItemView>(R.id.businessOverviewQuickMenuItem)
            // This checks the item's own visibility; updateQuickMenuVisibility hides business
            // overview through its llBusinessOverview container, not the item itself.
            if (businessOverviewItem.visibility == View.VISIBLE) {
                businessOverviewItem.actionItemText =
                    resources.resolvePairString(Pair(localisation.boTitle, R.string.business_overview))
            }
            val newIconText = requireView().findViewById<TextView>(R.id.txtViewIcon)
            if (newIconText.visibility == View.VISIBLE) {
                newIconText.text =
                    resources.resolvePairString(Pair(localisation.boNewTitle, R.string.new_text))
            }
            val infinitySecureItem =
                requireView().findViewById<CdActionItemView>(R.id.infinitySecureQuickMenuItem)
            if (infinitySecureItem.visibility == View.VISIBLE) {
                infinitySecureItem.actionItemText =
                    resources.resolvePairString(Pair(localisation.infinitySecureTitle, R.string.infinity_secure))
            }
            val scanNPayItem = requireView().findViewById<CdActionItemView>(R.id.scanNPayQuickMenuItem)
            if (scanNPayItem.visibility == View.VISIBLE) {
                scanNPayItem.actionItemText =
                    resources.resolvePairString(Pair(localisation.paymentTransferTitle, R.string.scan_and_pay))
            }
            // DuItNow and Napas reuse paymentTransferTitle, each with its own fallback string
            // resource.
            val duitNowItem = requireView().findViewById<CdActionItemView>(R.id.DuItNowQuickMenuItem)
            if (duitNowItem.visibility == View.VISIBLE) {
                duitNowItem.actionItemText =
                    resources.resolvePairString(Pair(localisation.paymentTransferTitle, R.string.transfer))
            }
            val napasItem = requireView().findViewById<CdActionItemView>(R.id.NapasQuickMenuItem)
            if (napasItem.visibility == View.VISIBLE) {
                napasItem.actionItemText =
                    resources.resolvePairString(Pair(localisation.paymentTransferTitle, R.string.scan_and_pay_vn))
            }
            val startBankingItem =
                requireView().findViewById<CdActionItemView>(R.id.startBankingQuickMenuItem)
            if (startBankingItem.visibility == View.VISIBLE) {
                startBankingItem.actionItemText =
                    resources.resolvePairString(Pair(localisation.startBankingTitle, R.string.landing_start_banking))
            }
        }
        // The footer is always set, falling back to the "all caught up" string when the CMS has no
        // footer title.
        requireView().findViewById<TextView>(R.id.homePageFooter).text =
            resources.resolvePairString(Pair(cms?.rootValue?.homeFooterTitle, R.string.you_are_all_caught_up_text))
    }

    /**
     * Observes quick menu availability and blackout-related errors.
     */
    private fun observeViewModel() {
        // If already have data, don't refetch
        AppConfig.session?.let { session ->
            updateQuickMenuVisibility(session)
        } ?: run {
            // Without a cached AppConfig.session, availability is requested and both observers are
            // registered; with a session, neither observer is registered for this view, so
            // blackout errors are not shown.
            viewModel.quickLinkTrigger.setValue(Unit)

            // The fragment is passed explicitly so the helper updates this instance's views.
            viewModel.blackoutResult.observe(viewLifecycleOwner) { features ->
                onQuickMenuStateChanged(this, features)
            }
            // The pair's first value is the dialog title and its second is the message.
            viewModel.blackoutError.observe(viewLifecycleOwner) { errorMessage ->
                onLoginErrorPair(this, errorMessage)
            }
        }

    }

    /**
     * Updates the quick menu from the received feature availability.
     */

    private fun onQuickMenuStateChanged(
        fragment: HomeFragment,
        features: BlackoutFeatureAvailability
    ) {
        // Thin wrapper so the blackout observer and the cached-session path share
        // updateQuickMenuVisibility.
        fragment.updateQuickMenuVisibility(features)
    }

    /**
     * Maps each availability flag to VISIBLE or GONE. Business overview is toggled through its
     * llBusinessOverview container, and start banking is not toggled here at all.
     */
    private fun updateQuickMenuVisibility(features: BlackoutFeatureAvailability) {
        requireView().findViewById<LinearLayout>(R.id.llBusinessOverview).visibility =
            if (features.businessOverviewVisible) View.VISIBLE else View.GONE
        requireView().findViewById<CdActionItemView>(R.id.infinitySecureQuickMenuItem).visibility =
            if (features.infinitySecureVisible) View.VISIBLE else View.GONE
        requireView().findViewById<CdActionItemView>(R.id.oaoApplyOrResumeQuickMenuItem).visibility =
            if (features.oaoApplyOrResumeVisible) View.VISIBLE else View.GONE
        requireView().findViewById<CdActionItemView>(R.id.scanNPayQuickMenuItem).visibility =
            if (features.scanAndPayVisible) View.VISIBLE else View.GONE
        requireView().findViewById<CdActionItemView>(R.id.OnBoardingEkycQuickMenuItem).visibility =
            if (features.onBoardingEkycVisible) View.VISIBLE else View.GONE
        requireView().findViewById<CdActionItemView>(R.id.DuItNowQuickMenuItem).visibility =
            if (features.duitNowVisible) View.VISIBLE else View.GONE
        requireView().findViewById<CdActionItemView>(R.id.NapasQuickMenuItem).visibility =
            if (features.naPasTransferVisible) View.VISIBLE else View.GONE
    }

    /**
     * Shows blocking dialog with provided title/message.
     */
    private fun onLoginErrorPair(
        fragment: HomeFragment,
        errorMessage: Pair<String, String>
    ) {
        (fragment.activity as HomePageActivity)
            .showBlockingDialog(errorMessage.first, errorMessage.second)
    }

    /**
     * Normalizes icon sizes to match design token and splits labels onto separate lines.
     */
    private fun styleQuickMenuIcons() {
        // Each quick menu item exposes its icon as the child cdActionItemImageView.
        val scanPayIconView = requireView().findViewById<CdActionItemView>(R.id.scanNPayQuickMenuItem)
            .findViewById<ImageView>(R.id.cdActionItemImageView)

        val businessIconView = requireView().findViewById<CdActionItemView>(R.id.businessOverviewQuickMenuItem)
            .findViewById<ImageView>(R.id.cdActionItemImageView)

        val infinityIconView = requireView().findViewById<CdActionItemView>(R.id.infinitySecureQuickMenuItem)
            .findViewById<ImageView>(R.id.cdActionItemImageView)

        val scanPayIconView2 = requireView().findViewById<CdActionItemView>(R.id.scanNPayQuickMenuItem)
            .findViewById<ImageView>(R.id.cdActionItemImageView)

        val scanOaoApplyIconView = requireView().findViewById<CdActionItemView>(R.id.oaoApplyOrResumeQuickMenuItem)
            .findViewById<ImageView>(R.id.cdActionItemImageView)

        val duitnowIconView = requireView().findViewById<CdActionItemView>(R.id.DuItNowQuickMenuItem)
            .findViewById<ImageView>(R.id.cdActionItemImageView)

        val verifyIdIconView = requireView().findViewById<CdActionItemView>(R.id.OnBoardingEkycQuickMenuItem)
            .findViewById<ImageView>(R.id.cdActionItemImageView)

        val napasIconView = requireView().findViewById<CdActionItemView>(R.id.NapasQuickMenuItem)
            .findViewById<ImageView>(R.id.cdActionItemImageView)

        val startBanking = requireView().findViewById<CdActionItemView>(R.id.startBankingQuickMenuItem)
            .findViewById<ImageView>(R.id.cdActionItemImageView)

        // One LayoutParams object, sized cd_space_m square, is reused for every icon below.
        val iconLayoutParams = scanPayIconView.layoutParams
        iconLayoutParams.width = resources.getDimensionPixelOffset(R.dimen.cd_space_m)
        iconLayoutParams.height = resources.getDimensionPixelOffset(R.dimen.cd_space_m)
        scanPayIconView.layoutParams = iconLayoutParams
        // CENTER draws each icon unscaled in the middle of that square.
        scanPayIconView.scaleType = ImageView.ScaleType.CENTER

        businessIconView.layoutParams = iconLayoutParams
        businessIconView.scaleType = ImageView.ScaleType.CENTER

        infinityIconView.layoutParams = iconLayoutParams
        infinityIconView.scaleType = ImageView.ScaleType.CENTER

        scanPayIconView2.layoutParams = iconLayoutParams
        scanPayIconView2.scaleType = ImageView.ScaleType.CENTER

        scanOaoApplyIconView.layoutParams = iconLayoutParams
        scanOaoApplyIconView.scaleType = ImageView.ScaleType.CENTER

        duitnowIconView.layoutParams = iconLayoutParams
        duitnowIconView.scaleType = ImageView.ScaleType.CENTER

        verifyIdIconView.layoutParams = iconLayoutParams
        verifyIdIconView.scaleType = ImageView.ScaleType.CENTER

        napasIconView.layoutParams = iconLayoutParams
        napasIconView.scaleType = ImageView.ScaleType.CENTER

        startBanking.layoutParams = iconLayoutParams
        startBanking.scaleType = ImageView.ScaleType.CENTER

        val scanPayTextView = requireView().findViewById<CdActionItemView>(R.id.scanNPayQuickMenuItem)
            .findViewById<TextView>(R.id.cdActionItemTextView)

        val startBankingText = requireView().findViewById<CdActionItemView>(R.id.startBankingQuickMenuItem)
            .findViewById<TextView>(R.id.cdActionItemTextView)

        // Puts a line break before each ampersand in the label; e.g. "A & B" becomes "A \n& B".
        scanPayTextView.text = scanPayTextView.text.toString().replace("&", "\n&")
        // Every space in the label becomes a line break; e.g. "A B" becomes "A\nB".
        startBankingText.text = startBankingText.text.toString().replace(" ", "\n")
    }

    /**
     * Sets up click handlers for the quick menu items and the announcement close button.
     */
    private fun setupClickListeners() {
        // Receiver lambda on HomeFragment, so requireView, requireContext and navigationListener
        // refer to this fragment. The tracked label is read at click time, so it reflects any CMS
        // relabelling.
        val onStartBankingClick: HomeFragment.(View) -> Unit = {
            AppNavigator.trackComponentEvent(
                "landing/home",
                "landing",
                requireView().findViewById<CdActionItemView>(R.id.startBankingQuickMenuItem).actionItemText.toString(),
                "home",
                context = requireContext()
            )

            navigationListener?.openStartBanking()

        }

        requireView().findViewById<CdActionItemView>(R.id.startBankingQuickMenuItem).setOnClickListener {
            onStartBankingClick(it)
        }

        // Like start banking, the tracked name is the item's current label text, so CMS
        // localisation changes the tracked value.
        requireView().findViewById<CdActionItemView>(R.id.businessOverviewQuickMenuItem)
            .setOnClickListener {
                AppNavigator.trackComponentEvent(
                    "landing/home",
                    "landing",
                    requireView().findViewById<CdActionItemView>(R.id.businessOverviewQuickMenuItem)
                        .actionItemText.toString(),
                    "home",
                    context = requireContext()
                )

                navigationListener?.openBusinessOverview()
            }

        // Tracks the infinity secure item by its label and then forwards to openOaoApplyOrResume.
        requireView().findViewById<CdActionItemView>(R.id.infinitySecureQuickMenuItem).setOnClickListener {
            AppNavigator.trackComponentEvent(
                "landing/home",
                "landing",
                requireView().findViewById<CdActionItemView>(R.id.infinitySecureQuickMenuItem).actionItemText.toString(),
                "home",
                context = requireContext()
            )

            navigationListener?.openOaoApplyOrResume()
        }

        // Tracks a fixed "scan&pay" name, not the label, with an extra false argument.
        requireView().findViewById<CdActionItemView>(R.id.scanNPayQuickMenuItem).setOnClickListener {
            AppNavigator.trackComponentEvent(
                "landing/home",
                "landing",
                "scan&pay",
                "home",
                false,
                context = requireContext()
            )

            navigationListener?.openScanNPay()
        }

        requireView().findViewById<CdActionItemView>(R.id.oaoApplyOrResumeQuickMenuItem).setOnClickListener {
            // The URL is the country's wsmBaseUrl plus a fixed path, e.g.
            // "<base>/business-banking/smeaccounts/products".
            val resumeUrl = buildString {
                append(AppConfig.countryConfig?.wsmBaseUrl)
                append("/business-banking/smeaccounts/products")
            }
            val webViewTitle = resources.getString(R.string.resume_application)

            resumeUrl.takeIf { it.isNotEmpty() }
                ?.let {
                    // Opened straight in a web page with signParams applied and the "resume
                    // application" title, without tracking and without navigationListener.
                    AppNavigator.openWebPage(
                        requireContext(),
                        it
                            .signParams("bb:sg:owned:onl:migbiz:onboard:bu:resume_application:mightybiz:010724-evergreen:na:na:na"),
                        webViewTitle
                    )
                }
        }

        // Tracked under a fixed name, like scan and pay, before forwarding to openDuItNow.
        requireView().findViewById<CdActionItemView>(R.id.DuItNowQuickMenuItem).setOnClickListener {
            AppNavigator.trackComponentEvent(
                "landing/home",
                "landing",
                "duitnowtransfer",
                "home",
                false,
                context = requireContext()
            )

            navigationListener?.openDuItNow()
        }

        // Tracks a path-style name instead of the label, then forwards to openVerifyId.
        requireView().findViewById<CdActionItemView>(R.id.OnBoardingEkycQuickMenuItem).setOnClickListener {
            AppNavigator.trackComponentEvent(
                "landing/home",
                "landing",
                "/landing/verify_your_id",
                "home",
                context = requireContext()
            )

            navigationListener?.openVerifyId()
        }

        // Tracked under a fixed name before forwarding to openNapas.
        requireView().findViewById<CdActionItemView>(R.id.NapasQuickMenuItem).setOnClickListener {
            AppNavigator.trackComponentEvent(
                "landing/home",
                "landing",
                "napastransfer",
                "home",
                false,
                context = requireContext()
            )

            navigationListener?.openNapas()
        }

        // Closing only hides the view; a later CMS result with enabled text shows it again.
        announcementView.setCloseOnClickListener {
            announcementView.visibility = View.GONE
        }
    }
}
