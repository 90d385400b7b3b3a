/*
 * Wraps a single country-selection lookup from the localization data source in a cold Flow that
 * emits one ResultWrapper per collection.
 */
package com.dorridex.infinity.usecase

import com.dorridex.infinity.datasource.LocalizationDataSource
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.domain.model.CountrySelectionDomainModel
import com.dorridex.infinity.domain.model.LocalizationRequest
import com.dorridex.infinity.services.PushService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CountrySelectionUseCase(
    private val bBCMSLocalizationRepository: LocalizationDataSource,
    private val fcmHelper: PushService
) : UseCaseScope {

    fun fetchCountrySelection(request: LocalizationRequest): Flow<ResultWrapper<CountrySelectionDomainModel>> = flow {
        try {
            // The lookup is repeated on every collection, and its return value is emitted as
            // Success without further mapping.
            emit(ResultWrapper.Success(bBCMSLocalizationRepository.getCountrySelection(request)))
        } catch (exception: Exception) {
            // Any exception from the lookup is turned into the failure result built by
            // handleApiFailure, which also receives the push service.
            emit(handleApiFailure(fcmHelper, exception))
        }
    }
}
