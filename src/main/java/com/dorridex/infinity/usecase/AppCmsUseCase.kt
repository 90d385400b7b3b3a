package com.dorridex.infinity.usecase

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.datasource.LocalizationDataSource
import com.dorridex.infinity.domain.model.AppCommonDomainModel
import com.dorridex.infinity.domain.model.LocalizationRequest
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.utils.AppCommonStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * AppCmsUseCase handles the logic for fetching global app content from CMS,
 * maps the response to a domain model, and stores it in [AppCommonStore].
 *
 * This is used to fetch localized content and error/warning messages.
 */
class AppCmsUseCase(
    private val localizationRepository: LocalizationDataSource,
    private val fcmHelper: PushService
): UseCaseScope {

    /**
     * Fetches app CMS content and updates global [AppCommonStore].
     *
     * @param request The request containing API parameters.
     * @return Flow of ResultWrapper with [AppCommonDomainModel] or error.
     */
    fun fetchAppCms(request: LocalizationRequest): Flow<ResultWrapper<AppCommonDomainModel>> = flow {
        // If getAppCms throws, the store is left unchanged and only the mapped failure is emitted.
        try {
            val response = localizationRepository.getAppCms(request)

            // Only these banner, alert and warning fields are copied into the shared model.
            val domainModel = AppCommonDomainModel(
                browserTitle = response.browserTitle,
                alertTitle = response.alertTitle,
                alertInfo = response.alertInfo,
                alertImportantInfoLink = response.alertImportantInfoLink,
                warningHeaderTitle = response.warningHeaderTitle,
                warningTitle = response.warningTitle,
                warningPointsTitle = response.warningPointsTitle,
                warningPoint1 = response.warningPoint1,
                warningPoint2 = response.warningPoint2,
                warningPoint3 = response.warningPoint3,
                warningBackgroundImage = response.warningBackgroundImage,
                warningImage = response.warningImage
            )

            // Update global static store
            AppCommonStore.appCommon = domainModel

            // The store is updated before this emit, so collectors reading AppCommonStore see the
            // new content.
            emit(ResultWrapper.Success(domainModel))

        } catch (exception: Exception) {
            // handleApiFailure turns the exception into the error result that is emitted.
            emit(handleApiFailure(fcmHelper, exception))
        }
    }

}
