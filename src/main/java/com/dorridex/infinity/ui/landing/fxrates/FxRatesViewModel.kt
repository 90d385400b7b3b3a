/*
 * Drives the FX rates screen through two chains. The search query feeds the watch-list fetch, and
 * the promo request feeds the CMS fetch. Both use switchMap, so only the latest request's result
 * is passed on. A CMS result becomes a promo item if the first banner is still active, an empty
 * signal if no banner is active, or a title and message pair on a maintenance error. Any other
 * failure is only logged. The remaining helpers turn timestamps into values for the last-updated
 * label.
 */
package com.dorridex.infinity.ui.landing.fxrates

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.FxRatesCMSResponse
import com.dorridex.infinity.domain.model.FXWatchListItem
import com.dorridex.infinity.domain.model.FxRatesPromoItemResponse
import com.dorridex.infinity.usecase.FxRatesCmsUseCase
import com.dorridex.infinity.usecase.FxWatchListUseCase
import com.dorridex.infinity.ui.util.DateHelper
import com.dorridex.infinity.utils.LogHelper

class FxRatesViewModel(
    private val getFXRatesUseCase: FxWatchListUseCase,
    private val getFxRatesCmsUseCase: FxRatesCmsUseCase,
) : ViewModel() {
    private val _searchQuery = MutableLiveData<String>()
    private val _promoRequest = MutableLiveData<Unit>()
    private val _promoItem = MediatorLiveData<FxRatesPromoItemResponse?>()
    private val _promoError = MediatorLiveData<Pair<String, String>>()
    private val _promoEmpty = MediatorLiveData<Unit>()

    private val watchListResult = _searchQuery.switchMap { query ->
        getFXRatesUseCase.fetchFxWatchList(query)
    }

    /**
     * Every value set on _promoRequest starts a new CMS fetch, even a repeated Unit. The flow is
     * turned into LiveData that runs while it is observed.
     */
    private val cmsResult = _promoRequest.switchMap {
        getFxRatesCmsUseCase.fetchFxRates().asLiveData()
    }

    private val watchListState = MediatorLiveData<ResultWrapper<List<FXWatchListItem>>>()

    init {
        watchListState.addSource(watchListResult) { watchListState.value = it }
        // The mediator is _promoItem, so the CMS source is collected only while promoItem has an
        // active observer. This holds even though results are also routed to _promoError and
        // _promoEmpty.
        _promoItem.addSource(cmsResult) { wrapper ->
            when (wrapper) {
                is ResultWrapper.Success -> postPromo(wrapper.value)
                is ResultWrapper.MaintenanceError -> _promoError.value =
                    wrapper.title to wrapper.message
                else -> LogHelper.logMessage("FX Promo failed")
            }
        }
    }

    private fun postPromo(response: FxRatesCMSResponse?) {
        if (hasActivePromo(response)) {
            // Only the first banner is used. hasActivePromo has already returned false for a null
            // or empty list, so this index is reached only when a banner exists.
            val promoBanner = response?.fxRoot?.fxPromoBanner?.get(0)
            _promoItem.value = promoBanner?.let {
                FxRatesPromoItemResponse(
                    fxPromoImage = it.fxPromoImage ?: "",
                    fxPromoTitle = it.fxPromoTitle ?: "",
                    fxPromoLink = it.fxPromoLink ?: "",
                    fxPromoProceedLink = it.fxPromoProceedLink ?: "",
                    fxPromoType = it.fxPromoType ?: "",
                    fxPromoExpiryDate = it.fxPromoExpiryDate ?: "",
                    fxPromoLiner = it.fxPromoLiner ?: "",
                )
            }
        } else {
            _promoEmpty.value = Unit
        }
    }

    // True when the first promo banner has no expiry date or has not expired yet
    private fun hasActivePromo(response: FxRatesCMSResponse?): Boolean {
        val promos = response?.fxRoot?.fxPromoBanner ?: return false
        if (promos.isEmpty()) return false

        val promo = promos.getOrNull(0)
        val expiry = promo?.fxPromoExpiryDate.orEmpty()
        val now = DateHelper.currentTimeMillis
        val expiryMillis = DateHelper.parseToMillis(expiry)

        // The comparison is strict, so an expiry that parses to exactly now counts as expired. An
        // empty expiry counts as active whatever parseToMillis returns.
        return expiry.isEmpty() || expiryMillis > now
    }

    fun millisSince(timestamp: Long): Long = DateHelper.currentTimeMillis - timestamp

    val promoEmpty: LiveData<Unit> get() = _promoEmpty
    val promoError: LiveData<Pair<String, String>> get() = _promoError
    val promoItem: LiveData<FxRatesPromoItemResponse?> get() = _promoItem
    val promoRequest: MutableLiveData<Unit> get() = _promoRequest
    val watchList: LiveData<ResultWrapper<List<FXWatchListItem>>> get() = watchListState
    val searchQuery: MutableLiveData<String> get() = _searchQuery

    /**
     * Compares the raw strings, not parsed times. With lastUpdated values null, "a" and "c" it
     * returns "c". It returns null for an empty list or when every value is null.
     */
    fun getLatestUpdatedTime(list: List<FXWatchListItem>): String? =
        list.mapNotNull { it.lastUpdated }.maxOrNull()

    fun toDisplayTime(timestamp: Long): Long = DateHelper.millisToMinutes(timestamp)

    /**
     * Returns null when DateHelper cannot parse the string.
     */
    fun parseToMillis(latestUpdatedTime: String): Long? = DateHelper.parseIsoDate(latestUpdatedTime)?.time
}
