/*
 * Turns two trigger LiveData into observable intro-flow data. Setting any value on the onboarding
 * trigger switches to a fresh onboarding LiveData from the use case, and each result is forwarded
 * both as it is and wrapped in a new Event. Setting a LocalizationRequest switches to the
 * app-commons Flow, read as LiveData, and its results are split into app-commons values and
 * maintenance title/message pairs. MediatorLiveData only observes its sources while it has active
 * observers, so nothing is fetched or forwarded until the UI observes.
 */
package com.dorridex.infinity.ui.intro

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.AppCommonDomainModel
import com.dorridex.infinity.domain.model.LocalizationRequest
import com.dorridex.infinity.domain.model.onboarding.OnboardingDomain
import com.dorridex.infinity.usecase.AppCmsUseCase
import com.dorridex.infinity.usecase.OnboardingCmsLiveData
import com.dorridex.infinity.utils.Event

/**
 * ViewModel that exposes onboarding data and app commons for the intro flow.
 *
 * Each fetch starts when a value is set on its trigger LiveData.
 */
class IntroPageViewModel(
    private val onboardingUsecase: OnboardingCmsLiveData,
    private val getBBAppCommonsUseCase: AppCmsUseCase,
) : ViewModel() {

    /**
     * Trigger for initiating onboarding fetch.
     * The value itself is ignored; each value set starts a new fetch through switchMap.
     */
    private val fetchOnboardingTrigger = MutableLiveData<Unit>()

    /**
     * Each LocalizationRequest set here starts a new app-commons fetch, and setting an equal
     * request again still fetches again.
     */
    private val localizationRequestTrigger = MutableLiveData<LocalizationRequest>()

    private val appCommonsLiveData = MediatorLiveData<AppCommonDomainModel>()
    /**
     * Has no sources of its own and is only set from the app-commons callback, so it updates only
     * while getAppCommons is observed.
     */
    private val maintenanceErrorLiveData = MediatorLiveData<Pair<String, String>>()

    /**
     * switchMap drops the previous onboarding source when the trigger fires again, so a slower
     * earlier fetch cannot overwrite a newer result.
     */
    private val onboardingResult = fetchOnboardingTrigger.switchMap {
        loadOnboarding(it)
    }

    private val appCommonsResult = localizationRequestTrigger.switchMap { request ->
        fetchLocalization(request)
    }

    private val onboardingWrapperData = MediatorLiveData<ResultWrapper<OnboardingDomain>>()
    private val onboardingEventData = MediatorLiveData<Event<ResultWrapper<OnboardingDomain>>>()

    init {
        onboardingWrapperData.addSource(onboardingResult) { result ->
            onboardingWrapperData.value = result
        }
        onboardingEventData.addSource(onboardingResult) { result ->
            onboardingEventData.value = Event(result)
        }
        // A MaintenanceError leaves app commons unchanged and only posts its title and message.
        // Any other non-success result emits a default AppCommonDomainModel, so observers still
        // receive a value.
        appCommonsLiveData.addSource(appCommonsResult) { result ->
            when (result) {
                is ResultWrapper.Success -> appCommonsLiveData.value = result.value
                is ResultWrapper.MaintenanceError -> maintenanceErrorLiveData.value = Pair(result.title, result.message)
                else -> appCommonsLiveData.value = AppCommonDomainModel()
            }
        }
    }

    fun getOnboardingWrapper(): LiveData<ResultWrapper<OnboardingDomain>> = onboardingWrapperData

    fun getOnboardingEvent(): LiveData<Event<ResultWrapper<OnboardingDomain>>> = onboardingEventData

    fun getAppCommons(): LiveData<AppCommonDomainModel> = appCommonsLiveData

    fun getMaintenanceError(): LiveData<Pair<String, String>> = maintenanceErrorLiveData

    /**
     * Trigger for a localization/app common fetch.
     */
    fun getLocalizationTrigger(): MutableLiveData<LocalizationRequest> = localizationRequestTrigger

    /**
     * Trigger for the onboarding fetch.
     */
    fun getOnboardingTrigger(): MutableLiveData<Unit> = fetchOnboardingTrigger
    fun isTablet(context: Context) = context.resources.getBoolean(R.bool.isTablet)

    private fun fetchLocalization(request: LocalizationRequest): LiveData<ResultWrapper<AppCommonDomainModel>> =
        getBBAppCommonsUseCase.fetchAppCms(request).asLiveData()

    private fun loadOnboarding(trigger: Unit): LiveData<ResultWrapper<OnboardingDomain>> =
        onboardingUsecase.fetchOnboardingCms()

}
