/*
 * Turns the server's list of blacked-out feature names into per-feature visibility flags for the
 * UI. fetchBlackoutFeatures asks the login repository once per collection of its cold Flow and
 * maps a successful list through buildFeatureAvailability. Maintenance, generic and other failures
 * are passed on as matching ResultWrapper values. Most flags are true only when their name is
 * absent from the list, while two also require a different name to be present.
 */
package com.dorridex.infinity.usecase

import com.dorridex.infinity.feature.BlackoutFeatureAvailability
import com.dorridex.infinity.repository.LoginApi
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.BlackoutFeatureName
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BlackoutFeaturesUseCase(
    private val loginRepository: LoginApi
) : UseCaseScope {

    fun fetchBlackoutFeatures(): Flow<ResultWrapper<BlackoutFeatureAvailability>> = flow {
        try {
            // The repository call runs each time the Flow is collected, so every collector
            // triggers its own request.
            when (val result = loginRepository.getBlackoutFeatures()) {
                is ResultWrapper.Success -> {
                    // A null list is treated as empty, which makes every negated flag true and the
                    // two combined flags false.
                    val blackoutFeatures = buildFeatureAvailability(result.value.orEmpty())
                    emit(ResultWrapper.Success(blackoutFeatures))
                }
                is ResultWrapper.MaintenanceError -> {
                    emit(ResultWrapper.MaintenanceError(result.title, result.message))
                }
                is ResultWrapper.GenericError -> {
                    // The repository's error detail is not forwarded; collectors receive a fresh
                    // Exception with no message.
                    emit(ResultWrapper.GenericError(Exception()))
                }
                else -> {
                    // Any other result type, including network failures, is reported as
                    // NetworkError.
                    emit(ResultWrapper.NetworkError)
                }
            }
        } catch (exception: Exception) {
            // Exceptions thrown by the repository call or by the mapping become a GenericError
            // carrying the thrown exception.
            emit(ResultWrapper.GenericError(exception))
        }
    }

    private fun buildFeatureAvailability(featureNames: List<BlackoutFeatureName>): BlackoutFeatureAvailability {
        // Example: a list holding only OAO_APPLY_OR_RESUME gives scanAndPayVisible true but
        // oaoApplyOrResumeVisible false, while duitNowVisible stays false until ONBOARDING_EKYC is
        // listed.
        return BlackoutFeatureAvailability(
            businessOverviewVisible = !featureNames.contains(BlackoutFeatureName.BUSINESS_OVERVIEW),
            infinitySecureVisible = !featureNames.contains(BlackoutFeatureName.SOFT_TOKEN),
            scanAndPayVisible = featureNames.contains(BlackoutFeatureName.OAO_APPLY_OR_RESUME) &&
                    !featureNames.contains(BlackoutFeatureName.SCAN_PAY),
            onBoardingEkycVisible = !featureNames.contains(BlackoutFeatureName.ONBOARDING_EKYC),
            duitNowVisible = featureNames.contains(BlackoutFeatureName.ONBOARDING_EKYC) &&
                    !featureNames.contains(BlackoutFeatureName.DUITNOW_TRANSFER),
            naPasTransferVisible = !featureNames.contains(BlackoutFeatureName.NAPAS_TRANSFER),
            fxRatesAvailable = !featureNames.contains(BlackoutFeatureName.FX_RATES),
            fxPreferentialRatesAvailable = !featureNames.contains(BlackoutFeatureName.FX_PREFERENTIAL_RATES),
            industryTopicFilterAvailable = !featureNames.contains(BlackoutFeatureName.INDUSTRY_FILTER),
            oaoApplyOrResumeVisible = !featureNames.contains(BlackoutFeatureName.OAO_APPLY_OR_RESUME),
            onBoardingEkycPasscodeVisible = !featureNames.contains(BlackoutFeatureName.ONBOARDING_EKYC_PASSCODE)
        )
    }
}
