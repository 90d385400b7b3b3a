/*
 * Sends NRIC details for verification through OkayRepository on a coroutine in this AppScope and
 * reports progress as UiState on a LiveData made for each call. The coroutine posts UiLoading,
 * awaits the repository's Result2, maps it to UiSuccess or UiError, and posts that only while it
 * is still active.
 */
package app.ekyc.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ekyc.repository.OkayRepository
import com.dorridex.ekyc.domain.model.request.VerifyNricDetailsRequest
import com.dorridex.ekyc.domain.model.response.NricValidationDomainModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import result.AppScope
import result.Result2
import result.UiState

/**
 * Every call returns a new LiveData; job holds only the latest launch, and each launch checks
 * its own isActive.
 */
class VerifyNricUseCase(private val ekycDocVerificationRepository: OkayRepository) : AppScope {
    var job: Job? = null
        private set

    /**
     * Cancels this scope's context and then the latest job; a launch cancelled this way skips its
     * final post because isActive turns false.
     */
    fun cancel() {
        coroutineContext.cancel()
        job?.cancel()
    }

    fun verifyNricDetails(verifyNricDetailsRequest: VerifyNricDetailsRequest): LiveData<UiState<NricValidationDomainModel>> {
        val responseLiveData = MutableLiveData<UiState<NricValidationDomainModel>>()
        job = launch {
            responseLiveData.postValue(UiState.UiLoading)
            val result: Result2<NricValidationDomainModel> = ekycDocVerificationRepository.verifyNric(verifyNricDetailsRequest)
            // A Failure keeps the exception message and its cause's message, using empty strings
            // where either is null.
            var state: UiState<NricValidationDomainModel> = when (result) {
                is Result2.Success -> UiState.UiSuccess(result.data)
                is Result2.Failure -> UiState.UiError(result.exception.message.orEmpty(), result.exception.cause?.message.orEmpty())
            }
            // Publish the outcome only while the job has not been cancelled
            if (isActive) responseLiveData.postValue(state)
        }
        return responseLiveData
    }
}
