/*
 * Reads localization text saved in shared preferences, caches it in AppCommonStore and streams it
 * as a Flow. The flow is cold, so each collection reads the data source again and overwrites
 * AppCommonStore.appCommon.
 */
package com.dorridex.infinity.usecase

import com.dorridex.infinity.datasource.LocalizationDataSource
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.AppCommonDomainModel
import com.dorridex.infinity.utils.AppCommonStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LocalizationFlowUseCase(private val localizationRepository: LocalizationDataSource) :
    UseCaseScope {
    fun fetchLocalization(): Flow<ResultWrapper<AppCommonDomainModel>> = flow {
        try {
            val output = localizationRepository.getSharePrefLocalization()
            // A new model built from four display fields goes into the shared store before
            // emitting. If the read throws, the store keeps whatever value it held before.
            AppCommonStore.appCommon = (output.let {
                AppCommonDomainModel(
                    it.browserTitle,
                    it.alertTitle,
                    it.alertInfo,
                    it.alertImportantInfoLink
                )
            })
            emit(ResultWrapper.Success(output))
        } catch (exception: Exception) {
            // Fall back to an empty model so collectors still receive a result
            emit(ResultWrapper.Success(AppCommonDomainModel()))
        }
    }
}
