/*
 * Drives a country and language screen with four flows: loading the visible countries, fetching
 * localization for a chosen country and language, fetching maintenance conditions, and a
 * quick-link blackout lookup. Three of these start from trigger LiveData (localizationRequest,
 * conditionsTrigger, quickLinkTrigger), which switchMap into use-case flows. The init block
 * attaches those to private MediatorLiveData, whose handlers unwrap each ResultWrapper into an
 * Event or into errorLiveData. A MaintenanceError from any flow ends up in errorMessage as a title
 * and message pair. Localization results are cached per country-language key, and
 * shouldCacheSelection records whether the latest request went to the use case.
 */
package com.dorridex.infinity.ui.countryandlanguage

import android.app.Application
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dorridex.infinity.feature.BlackoutFeatureAvailability
import com.dorridex.infinity.repository.LoginApi
import com.dorridex.infinity.usecase.BlackoutFeaturesUseCase
import com.dorridex.infinity.usecase.CountrySelectionUseCase
import com.dorridex.infinity.usecase.MaintenanceUseCase
import com.dorridex.infinity.usecase.WatchlistRemoveUseCase
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.Country
import com.dorridex.infinity.domain.model.CountrySelectionDomainModel
import com.dorridex.infinity.domain.model.LocalizationRequest
import com.dorridex.infinity.ui.splash.SplashCondition
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.Event
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class CountrySelectionViewModel(
    private val loginRepo: LoginApi,
    private val getBBCountrySelectionUseCase: CountrySelectionUseCase,
    private val getConditionsFromMaintenanceUseCase: MaintenanceUseCase,
    private val getBlackoutListUseCase: BlackoutFeaturesUseCase,
    private val getWatchListRemoveUseCase: WatchlistRemoveUseCase,
    context: Application
) : AndroidViewModel(context) {

    /**
     * Kept so fetchQuickLinkBlackouts can reach the contentResolver to read ANDROID_ID.
     */
    private val appContext = context
    val loadingState = MutableLiveData(false)

    /**
     * Set only by loadCountries: Success with the matched list, or NetworkError for any result
     * that is neither Success nor MaintenanceError.
     */
    val countriesResult = MutableLiveData<ResultWrapper<List<Country>>>()

    //model for country and languages
    val selectedCountry = MutableLiveData<CountrySelectionDomainModel>()

    val textInput = MutableLiveData<String>()
    val localizationRequest = MutableLiveData<LocalizationRequest>()

    val conditionsTrigger = MutableLiveData<Unit>()

    private val countrySelectionData: MediatorLiveData<Event<CountrySelectionDomainModel>> = MediatorLiveData()
    val countrySelectionResult: LiveData<Event<CountrySelectionDomainModel>> get() = countrySelectionData

    private val errorLiveData = MediatorLiveData<Pair<String, String>>()

    /**
     * Holds the Pair
     * first - error title
     * second - error message
     */
    val errorMessage: LiveData<Pair<String, String>> get() = errorLiveData

    private val countriesWrapperData: MediatorLiveData<Event<ResultWrapper<List<SplashCondition>>>> = MediatorLiveData()
    val countriesWrapper: LiveData<Event<ResultWrapper<List<SplashCondition>>>> get() = countriesWrapperData

    /**
     * Each value set on conditionsTrigger drops the previous source and starts a new
     * fetchMaintenance call; the Unit payload carries nothing.
     */
    private val conditionsLiveData = conditionsTrigger.switchMap {
        fetchConditions(it)
    }

    val quickLinkTrigger = MutableLiveData<Unit>()

    /**
     * For quick links
     * removes the device id from the watchlist
     * and then loads the blackout features
     */
    private val quickLinkBlackoutLiveData = quickLinkTrigger.switchMap {
            fetchQuickLinkBlackouts(it)
    }

    private val localizationResultData: MediatorLiveData<Event<BlackoutFeatureAvailability?>> = MediatorLiveData()
    val localizationResult: LiveData<Event<BlackoutFeatureAvailability?>> get() = localizationResultData

    /**
     * A new LocalizationRequest replaces the previous source, and its result flows through
     * handleCountrySelectionResult.
     */
    private val localizationLiveData = localizationRequest.switchMap { loadCountryLocalization(it) }

    /**
     * Save Country Selection Result
     * to avoid duplicate call
     * if user selection common country and language
     */
    private var countrySelectionCache = mutableMapOf<String, CountrySelectionDomainModel>()

    /**
     * flag to check if we need to store the data
     */
    private var shouldCacheSelection = false

    /**
     * MediatorLiveData only collects from its sources while it is itself observed, so none of
     * these fetches runs until the screen observes the public LiveData.
     */
    init {
        countrySelectionData.addSource(localizationLiveData) {
            handleCountrySelectionResult(it)
        }
        countriesWrapperData.addSource(conditionsLiveData) {
            postCountriesWrapper(it)
        }
        localizationResultData.addSource(quickLinkBlackoutLiveData) {
            handleQuickLinkResult(it)
        }
    }


    private fun loadCountryLocalization(request: LocalizationRequest): LiveData<ResultWrapper<CountrySelectionDomainModel>> {
        // Country "my" with language "en" gives key "my-en". A missing request gives "-".
        val key = "${localizationRequest.value?.country ?: ""}-${localizationRequest.value?.language ?: ""}"
        // The flag is set here, before any result arrives, because handleCountrySelectionResult
        // reads it later to decide whether to store the result.
        return if (!countrySelectionCache.containsKey(key))  {
            shouldCacheSelection = true
            getBBCountrySelectionUseCase.fetchCountrySelection(request)
                .asLiveData()
        } else {
            shouldCacheSelection = false
            // A cache hit replays the stored model as an immediate Success without calling the use
            // case, and the flag is cleared so the replay is not stored again.
            flowOf<ResultWrapper<CountrySelectionDomainModel>>(
                ResultWrapper.Success(
                    countrySelectionCache[key] ?: CountrySelectionDomainModel()
                )
            )
                .asLiveData()
        }

    }

    /**
     * Stores only after a real fetch. The key is rebuilt from the current
     * localizationRequest.value, in the same form as in loadCountryLocalization.
     */
    private fun cacheCountrySelection(countrySelection: CountrySelectionDomainModel) {
        if (shouldCacheSelection) {
            val key = "${localizationRequest.value?.country ?: ""}-${localizationRequest.value?.language ?: ""}"
            countrySelectionCache[key] = countrySelection
        }
    }

    private fun handleCountrySelectionResult(result: ResultWrapper<CountrySelectionDomainModel>) {
        when (result) {
            is ResultWrapper.Success -> {
                // A null value is replaced by a default CountrySelectionDomainModel, and that same
                // default is both cached and emitted.
                cacheCountrySelection(result.value ?: CountrySelectionDomainModel())
                countrySelectionData.value = Event(result.value ?: CountrySelectionDomainModel())
            }
            is ResultWrapper.MaintenanceError -> {
                // Nothing is cached, so asking for the same pair again fetches it anew.
                shouldCacheSelection = false
                errorLiveData.value = Pair(result.title, result.message)
            }
            else -> {
                shouldCacheSelection = false
                // Any other result still emits an Event, with a default model, and nothing is
                // cached.
                countrySelectionData.value = Event(CountrySelectionDomainModel())
            }
        }
    }

    private fun postCountriesWrapper(result: ResultWrapper<List<SplashCondition>>) {
        countriesWrapperData.value = Event(result)
    }
    private fun handleQuickLinkResult(result: ResultWrapper<BlackoutFeatureAvailability>) {
        when (result) {
            is ResultWrapper.Success -> {
                // Any result that is neither Success nor MaintenanceError emits Event(null), so
                // observers can tell it apart from a real availability value.
                localizationResultData.value = Event(result.value)
            }
            is ResultWrapper.MaintenanceError -> {
                errorLiveData.value = Pair(result.title, result.message)
            }
            else -> {
                localizationResultData.value = Event(null)
            }
        }
    }

    private fun fetchQuickLinkBlackouts(unit: Unit): LiveData<ResultWrapper<BlackoutFeatureAvailability>> {
        // Reads the device's ANDROID_ID and passes it to removeFromWatchlist. That call's return
        // is not used, and the LiveData returned comes only from fetchBlackoutFeatures.
        val deviceId = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
        getWatchListRemoveUseCase.removeFromWatchlist(deviceId)
        return getBlackoutListUseCase.fetchBlackoutFeatures().asLiveData()
    }

    private fun fetchConditions(unit: Unit): LiveData<ResultWrapper<List<SplashCondition>>> {
        return getConditionsFromMaintenanceUseCase.fetchMaintenance().asLiveData()
    }

    /**
     * Runs in viewModelScope, so it stops if the ViewModel is cleared. Results go straight to
     * countriesResult or errorLiveData and do not pass through the trigger and mediator path.
     */
    fun loadCountries() {
        viewModelScope.launch {
            val countries = mutableListOf<Country>()
            val countryConfigs = AppConfig.countries
            when (val result = loginRepo.getCountries()) {
                is ResultWrapper.Success -> {
                    // Keeps only visible countries that have an AppConfig entry with the same
                    // code, ignoring case. The name, code and language options come from the
                    // config entry. For example, a server "MY" matched to config "my" is added
                    // with the config's name and code. Countries with no config entry are dropped.
                    result.value?.filter { it.visible }?.map { value ->
                        countryConfigs.find { it.countryCode.equals(value.code, true) }?.let {
                            countries.add(
                                Country(
                                    visible = value.visible,
                                    name = it.country,
                                    code = it.countryCode,
                                    languageOptions = it.languageOptions,
                                    isSelected = false
                                )
                            )
                        }
                    }
                    // Posted even when nothing matched or the server value was null; in that case
                    // the list is empty.
                    countriesResult.value = ResultWrapper.Success(countries)
                }
                is ResultWrapper.MaintenanceError -> {
                    errorLiveData.value = Pair(result.title, result.message)
                }
                else -> countriesResult.value = ResultWrapper.NetworkError
            }
        }
    }
}
