/*
 * Runs the card-image check on a coroutine launched in this class's own scope, and reports it
 * through a new LiveData for each call. The LiveData gets loading first, then either success with
 * the response or an error built from the exception's message and its cause's message. The latest
 * launched job is kept so that cancel can stop it.
 */
package app.ekyc.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ekyc.repository.OkayRepository
import com.dorridex.ekyc.domain.model.request.CardImagesRequest
import com.dorridex.ekyc.domain.model.response.OkayIdDomainResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import result.AppScope
import result.Result2
import result.UiState

class DocVerificationUseCase(val ekycDocVerificationRepository: OkayRepository): AppScope {

    var job:Job?=null
        private set

    fun verifyCardImages(cardImagesRequest: CardImagesRequest): LiveData<UiState<OkayIdDomainResponse>>{
        return MutableLiveData<UiState<OkayIdDomainResponse>>().apply {
            // Each call overwrites job, so only the most recent launch is held here for cancel.
            job = launch {
                postValue(UiState.UiLoading)
                val state = when(val result = ekycDocVerificationRepository.verifyOkayId(cardImagesRequest)){
                    is Result2.Success -> {
                        UiState.UiSuccess(result.data)
                    }
                    is Result2.Failure -> {
                        // Empty strings stand in where the exception or its cause has no message.
                        UiState.UiError(
                            result.exception.message.orEmpty(),
                            result.exception.cause?.message.orEmpty())
                    }
                }
                // Only emit the result if the job is still active
                if (isActive) {
                    postValue(state)
                }
            }
        }
    }

    fun cancel(){
        coroutineContext.cancel()
        job?.cancel()
    }
}
