/*
 * Bridges OnboardingCmsApi to LiveData. Each fetch creates a fresh MutableLiveData, launches a
 * coroutine through UseCaseScope, and posts a rebuilt copy of whatever ResultWrapper the
 * repository returned.
 */
package com.dorridex.infinity.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.onboarding.OnboardingDomain
import com.dorridex.infinity.repository.OnboardingCmsApi
import kotlinx.coroutines.launch

class OnboardingCmsLiveData(
    private val onboardingRepository: OnboardingCmsApi
) : UseCaseScope {

    fun fetchOnboardingCms(): LiveData<ResultWrapper<OnboardingDomain>> {
        val result = MutableLiveData<ResultWrapper<OnboardingDomain>>()

        // postValue delivers on the main thread, so the caller first holds an empty LiveData that
        // later receives one result.
        launch {
            when (val response = onboardingRepository.getOnboardingCMS()) {
                is ResultWrapper.Success -> {
                    // Each branch copies fields into a new wrapper instead of posting the response
                    // itself.
                    result.postValue(
                        ResultWrapper.Success(response.value)
                    )
                }

                is ResultWrapper.MaintenanceError -> {
                    result.postValue(
                        ResultWrapper.MaintenanceError(response.title, response.message)
                    )
                }

                is ResultWrapper.GenericError -> {
                    result.postValue(
                        ResultWrapper.GenericError(response.exception, response.message)
                    )
                }

               else -> {
                   // Every remaining ResultWrapper case collapses into NetworkError.
                   result.postValue(ResultWrapper.NetworkError)
               }
            }
        }

        return result
    }
}
