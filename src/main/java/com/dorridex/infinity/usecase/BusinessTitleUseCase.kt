package com.dorridex.infinity.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.BusinessTitleItem
import com.dorridex.infinity.repository.BusinessTitleApi
import kotlinx.coroutines.launch

/**
 * Use case to fetch the business title.
 */
class BusinessTitleUseCase(private val fxRepository: BusinessTitleApi) :
    UseCaseScope {

    /**
     * Fetches a LiveData wrapped response from the repository.
     * Returns ResultWrapper in LiveData for use with observers in ViewModels or UI.
     */
    fun fetchBusinessTitle(): LiveData<ResultWrapper<BusinessTitleItem>> {
        // Each call makes a new LiveData, so observers see only this request's result.
        val data = MutableLiveData<ResultWrapper<BusinessTitleItem>>()
        launch {
            // This assignment runs on Dispatchers.Main, so setting value directly is allowed. Any
            // variant not matched here becomes NetworkError.
            data.value = when (val result = fxRepository.getBusinessTitle()) {
                is ResultWrapper.Success -> ResultWrapper.Success(result.value)
                is ResultWrapper.MaintenanceError -> ResultWrapper.MaintenanceError(
                    result.title,
                    result.message
                )

                is ResultWrapper.GenericError -> ResultWrapper.GenericError(
                    result.exception,
                    result.message
                )

                else -> ResultWrapper.NetworkError
            }
        }
        // This returns before the fetch finishes, so the value stays null until the coroutine
        // assigns it.
        return data
    }
}
