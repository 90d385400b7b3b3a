/*
 * Backs the landing screen by turning view requests into use case calls and exposing their results
 * as LiveData. For each screen section, the view sets a value on a public trigger. A switchMap
 * maps that trigger to the matching use case's LiveData, and a private MediatorLiveData forwards
 * the results behind a read-only property. When home CMS data arrives, a coroutine also runs a
 * blackout check and then an app commons fetch. Blackout results are split into a result stream
 * and an error stream, and JWT results are wrapped in Event. The FX rates fetch is a separate
 * suspend call that stores its result in SessionHolder.
 */
package com.dorridex.infinity.ui.landing

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.repository.FxRatesApi
import com.dorridex.infinity.repository.LoginApi
import com.dorridex.infinity.usecase.AppCmsUseCase
import com.dorridex.infinity.usecase.BizListTitleUseCase
import com.dorridex.infinity.usecase.BlackoutFeaturesUseCase
import com.dorridex.infinity.usecase.BusinessTitleUseCase
import com.dorridex.infinity.usecase.ClearPublicDirectoryUseCase
import com.dorridex.infinity.usecase.DigitalSolutionListUseCase
import com.dorridex.infinity.usecase.DigitalSolutionPwebUseCase
import com.dorridex.infinity.usecase.DigitalSolutionTitleUseCase
import com.dorridex.infinity.usecase.HomeEventsListUseCase
import com.dorridex.infinity.usecase.HomePageCmsUseCase
import com.dorridex.infinity.usecase.HomePageEventUseCase
import com.dorridex.infinity.usecase.HomePwebInfoUseCase
import com.dorridex.infinity.usecase.JwtTokenUseCase
import com.dorridex.infinity.usecase.MarketingCardUseCase
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.JwtRequestInfo
import com.dorridex.infinity.data.model.JwtTokenData
import com.dorridex.infinity.data.model.MarketingCard
import com.dorridex.infinity.domain.model.BusinessListItem
import com.dorridex.infinity.domain.model.BusinessTitleItem
import com.dorridex.infinity.domain.model.DigitalListItemTitle
import com.dorridex.infinity.domain.model.DigitalSolutionListItem
import com.dorridex.infinity.domain.model.DigitalSolutionPWEBItem
import com.dorridex.infinity.domain.model.FxButton
import com.dorridex.infinity.domain.model.FxPrefButton
import com.dorridex.infinity.domain.model.HomeEventListItem
import com.dorridex.infinity.domain.model.HomePageDomainCMS
import com.dorridex.infinity.domain.model.HomePageEventData
import com.dorridex.infinity.domain.model.LocalizationRequest
import com.dorridex.infinity.domain.model.PWebInformation
import com.dorridex.infinity.feature.BlackoutFeatureAvailability
import com.dorridex.infinity.utils.Event
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.utils.SessionHolder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class LandingViewModel(
    private val homeCmsUseCase: HomePageCmsUseCase?,
    private val eventTitleUseCase: HomePageEventUseCase?,
    private val homeEventListUseCase: HomeEventsListUseCase?,
    private val eventPwebUseCase: HomePwebInfoUseCase?,
    private val businessTitleUseCase: BusinessTitleUseCase?,
    private val businessListUseCase: BizListTitleUseCase?,
    private val digitalTitleUseCase: DigitalSolutionTitleUseCase?,
    private val digitalListUseCase: DigitalSolutionListUseCase?,
    private val digitalPwebUseCase: DigitalSolutionPwebUseCase?,
    private val marketingCardUseCase: MarketingCardUseCase?,
    private val fxRepository: FxRatesApi,
    private val loginRepository: LoginApi,
    val getBBAppCommonsUseCase: AppCmsUseCase,
    val checkBlackoutAndUpdateDynamicJsUseCase: ClearPublicDirectoryUseCase,
    private val getBlackoutListUseCase: BlackoutFeaturesUseCase,
    private val getJwtTokenUseCase: JwtTokenUseCase,
) : ViewModel() {

    var fxButton: FxButton? = null
    var fxPrefButton: FxPrefButton? = null

    // Home CMS
    private val _homeCmsData = MediatorLiveData<ResultWrapper<HomePageDomainCMS>>()
    val homeCmsData: LiveData<ResultWrapper<HomePageDomainCMS>> get() = _homeCmsData
    /**
     * Its latest value is also read again when the CMS result arrives, to build the app commons
     * request. Clearing or never setting it means the app commons fetch is skipped.
     */
    val localizationRequestTrigger = MutableLiveData<LocalizationRequest>()
    /**
     * The request value itself is not passed on, since fetchHomePageCms takes no argument; any new
     * value simply starts a new fetch. If homeCmsUseCase is null, the lambda yields null and
     * switchMap attaches no source, so homeCmsData never emits.
     */
    private val homeCmsLiveData: LiveData<ResultWrapper<HomePageDomainCMS>> =
        localizationRequestTrigger.switchMap { homeCmsUseCase?.fetchHomePageCms() }

    // Home Event Title
    private val _eventData = MediatorLiveData<ResultWrapper<HomePageEventData>>()
    val eventData: LiveData<ResultWrapper<HomePageEventData>> get() = _eventData
    /**
     * Setting Unit on this trigger, even repeatedly, starts a fresh fetch each time. switchMap
     * then drops the previous source, so a slower earlier result is no longer delivered. The same
     * holds for every Unit trigger below.
     */
    val eventTitleTrigger = MutableLiveData<Unit>()
    private val eventTitleLiveData: LiveData<ResultWrapper<HomePageEventData>> =
        eventTitleTrigger.switchMap { eventTitleUseCase?.fetchHomePageEventData() }

    // Home Event List
    val homeEventListTrigger = MutableLiveData<Unit>()
    private val homeEventListLiveData: LiveData<ResultWrapper<List<HomeEventListItem>>> =
        homeEventListTrigger.switchMap { homeEventListUseCase?.fetchEventsListTitle() }

    private val _homeEventListData = MediatorLiveData<ResultWrapper<List<HomeEventListItem>>>()
    val homeEventListData: LiveData<ResultWrapper<List<HomeEventListItem>>> get() = _homeEventListData

    // Home Event PWeb
    private val _pwebInfoData = MediatorLiveData<ResultWrapper<PWebInformation>>()
    val pwebInfoData: LiveData<ResultWrapper<PWebInformation>> get() = _pwebInfoData
    val eventPwebTrigger = MutableLiveData<Unit>()
    private val pwebLiveData: LiveData<ResultWrapper<PWebInformation>> =
        eventPwebTrigger.switchMap { eventPwebUseCase?.fetchPwebInformation() }

    // Business Solutions Title
    private val _businessTitleData = MediatorLiveData<ResultWrapper<BusinessTitleItem>>()
    val businessTitleData: LiveData<ResultWrapper<BusinessTitleItem>> get() = _businessTitleData
    val businessTitleTrigger = MutableLiveData<Unit>()
    private val businessTitleLiveData: LiveData<ResultWrapper<BusinessTitleItem>> =
        businessTitleTrigger.switchMap { businessTitleUseCase?.fetchBusinessTitle() }

    // Business Solutions List
    private val _businessListData = MediatorLiveData<ResultWrapper<List<BusinessListItem>>>()
    val businessListData: LiveData<ResultWrapper<List<BusinessListItem>>> get() = _businessListData
    val businessListTrigger = MutableLiveData<Unit>()
    private val businessListLiveData: LiveData<ResultWrapper<List<BusinessListItem>>> =
        businessListTrigger.switchMap { businessListUseCase?.fetchBizListTitle() }

    // Digital Solutions Title
    private val _digitalTitleData = MediatorLiveData<ResultWrapper<DigitalListItemTitle>>()
    val digitalTitleData: LiveData<ResultWrapper<DigitalListItemTitle>> get() = _digitalTitleData
    val digitalTitleTrigger = MutableLiveData<Unit>()
    private val digitalTitleLiveData: LiveData<ResultWrapper<DigitalListItemTitle>> =
        digitalTitleTrigger.switchMap { digitalTitleUseCase?.fetchDigitalSolutionTitle() }

    // Digital Solutions List
    private val _digitalListData = MediatorLiveData<ResultWrapper<List<DigitalSolutionListItem>>>()
    val digitalListData: LiveData<ResultWrapper<List<DigitalSolutionListItem>>> get() = _digitalListData
    val digitalListTrigger = MutableLiveData<Unit>()
    private val digitalListLiveData: LiveData<ResultWrapper<List<DigitalSolutionListItem>>> =
        digitalListTrigger.switchMap { digitalListUseCase?.fetchDigitalSolutionList() }

    // Digital Solutions PWeb
    private val _digitalPwebData = MediatorLiveData<ResultWrapper<DigitalSolutionPWEBItem>>()
    val digitalPwebData: LiveData<ResultWrapper<DigitalSolutionPWEBItem>> get() = _digitalPwebData
    val digitalPwebTrigger = MutableLiveData<Unit>()
    private val digitalPwebLiveData: LiveData<ResultWrapper<DigitalSolutionPWEBItem>> =
        digitalPwebTrigger.switchMap { digitalPwebUseCase?.fetchDigitalSolutionPweb() }

    // Marketing Cards
    private val _marketingCardsData = MediatorLiveData<ResultWrapper<List<MarketingCard>>>()
    val marketingCardsData: LiveData<ResultWrapper<List<MarketingCard>>> get() = _marketingCardsData
    /**
     * The string set here is passed unchanged as the url argument of getMarketingCards. Each new
     * value replaces the previous card source.
     */
    val marketingCardTrigger = MutableLiveData<String>()
    private val marketingCardsLiveData: LiveData<ResultWrapper<List<MarketingCard>>> =
        marketingCardTrigger.switchMap { url ->
            marketingCardUseCase?.getMarketingCards(url)
        }

    // Quick link blackout features
    val quickLinkTrigger = MutableLiveData<Unit>()
    /**
     * Receives only successful blackout lookups. Failures with a maintenance title and message go
     * to blackoutError instead.
     */
    private val _blackoutResult = MediatorLiveData<BlackoutFeatureAvailability>()
    val blackoutResult: LiveData<BlackoutFeatureAvailability> get() = _blackoutResult
    private val _blackoutError = MediatorLiveData<Pair<String, String>>()
    val blackoutError: LiveData<Pair<String, String>> get() = _blackoutError

    private val blackoutLiveData: LiveData<ResultWrapper<BlackoutFeatureAvailability>> =
        quickLinkTrigger.switchMap {
            // Every trigger builds a new LiveData from the use case's Flow. asLiveData collects
            // the Flow only while the result has active observers, and stops a short timeout after
            // they leave.
            getBlackoutListUseCase.fetchBlackoutFeatures().asLiveData()
        }

    // JWT Token
    val jwtRequestTrigger = MutableLiveData<JwtRequestInfo>()
    /**
     * Each JWT result is wrapped in a new Event instance per emission, rather than exposed as the
     * bare ResultWrapper.
     */
    private val _jwtTokenData = MediatorLiveData<Event<ResultWrapper<JwtTokenData>>>()
    val jwtTokenData: LiveData<Event<ResultWrapper<JwtTokenData>>> get() = _jwtTokenData
    /**
     * The JwtRequestInfo set on jwtRequestTrigger is the argument to fetchJwtToken. A newer
     * request replaces the source of an older, still pending one.
     */
    private val jwtTokenLiveData: LiveData<ResultWrapper<JwtTokenData>> =
        jwtRequestTrigger.switchMap { jwtRequestInfo ->
            getJwtTokenUseCase.fetchJwtToken(jwtRequestInfo)
        }

    /**
     * A mediator only observes its sources while it has active observers itself. So a trigger set
     * before the view starts observing yields no result until observation begins.
     */
    init {
        _marketingCardsData.addSource(marketingCardsLiveData) {
            _marketingCardsData.value = it
        }

        _eventData.addSource(eventTitleLiveData) {
            _eventData.value = it
        }

        // This callback runs for every emission of the CMS source, whatever its ResultWrapper
        // variant. It launches a new coroutine each time, and viewModelScope cancels it when the
        // ViewModel is cleared.
        _homeCmsData.addSource(homeCmsLiveData) {
            // Refresh the blackout state and the app commons in the background
            viewModelScope.launch {
                // The blackout check finishes before the app commons fetch starts. Each flow is
                // collected to its end (its one emission).
                checkBlackoutAndUpdateDynamicJsUseCase.execute().collect()
                // The trigger is read only after the blackout check completes. If the view set a
                // newer request meanwhile, that newer one is used, and a null value skips the app
                // commons fetch.
                val request = localizationRequestTrigger.value
                if (request != null) {
                    getBBAppCommonsUseCase.fetchAppCms(request).collect()
                }
            }
            // The CMS result is published right away, without waiting for the launched coroutine.
            // Observers may therefore see the CMS data before the blackout check and app commons
            // fetch finish.
            _homeCmsData.value = it
        }

        _homeEventListData.addSource(homeEventListLiveData) {
            _homeEventListData.value = it
        }

        _pwebInfoData.addSource(pwebLiveData) {
            _pwebInfoData.value = it
        }

        _businessTitleData.addSource(businessTitleLiveData) {
            _businessTitleData.value = it
        }

        _businessListData.addSource(businessListLiveData) {
            _businessListData.value = it
        }

        _digitalTitleData.addSource(digitalTitleLiveData) {
            _digitalTitleData.value = it
        }

        _digitalListData.addSource(digitalListLiveData) {
            _digitalListData.value = it
        }

        _digitalPwebData.addSource(digitalPwebLiveData) {
            _digitalPwebData.value = it
        }

        // Results are routed by variant. For example, a Success carrying availability data sets
        // blackoutResult, while a MaintenanceError with title "A" and message "B" posts Pair("A",
        // "B") to blackoutError. Any other variant is only logged, so neither stream changes.
        _blackoutResult.addSource(blackoutLiveData) { wrapper ->
            when (wrapper) {
                is ResultWrapper.Success -> {
                    _blackoutResult.value = wrapper.value
                }
                is ResultWrapper.MaintenanceError -> {
                    _blackoutError.value = Pair(wrapper.title, wrapper.message)
                }
                else -> LogHelper.logMessage("blackout failed")
            }
        }

        _jwtTokenData.addSource(jwtTokenLiveData) {
            _jwtTokenData.value = Event(it)
        }
    }

    /**
     * The boolean is resolved through resource qualifiers for the configuration of the given
     * context. The same device can therefore yield different answers for differently configured
     * contexts.
     */
    fun isTablet(context: Context) = context.resources.getBoolean(R.bool.isTablet)

    /**
     * Api call to fetch the FX Rates CMS data
     */
    suspend fun fetchFxRates() {
        // The repository call suspends until the CMS data is returned. Callers must run this
        // inside a coroutine.
        val fxResult = fxRepository.getFxCMSData()
        when (fxResult) {
            is ResultWrapper.Success -> {
                // On success, the shared SessionHolder book is overwritten. If value or fxRoot is
                // null, the safe calls write null rather than keeping the old book. Any
                // non-Success result leaves the previous book untouched.
                SessionHolder.currentBook = fxResult.value?.fxRoot?.bookFx
            }
            else -> Unit
        }
    }
}
