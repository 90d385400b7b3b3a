package app.ekyc.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ekyc.repository.OkayRepository
import com.dorridex.ekyc.domain.model.request.CardImagesRequest
import com.dorridex.ekyc.domain.model.response.OkayDocAndFaceDomainModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import result.AppScope
import result.Result2
import result.UiState

/**
 * Callers must observe the LiveData returned by each call. A later call replaces the job
 * reference, and each launch checks only its own cancellation.
 */
class CardImagesUseCase(val ekycDocVerificationRepository: OkayRepository) : AppScope {
    var job: Job? = null
        private set

    fun cancel() {
        // Cancelling the scope context stops all its coroutines, then the last tracked job is
        // cancelled too.
        coroutineContext.cancel()
        job?.cancel()
    }

    fun verifyCardImages(cardImagesRequest: CardImagesRequest): LiveData<UiState<OkayDocAndFaceDomainModel>> {
        val responseLiveData = MutableLiveData<UiState<OkayDocAndFaceDomainModel>>()
        job = launch {
            responseLiveData.postValue(UiState.UiLoading)
            val result: Result2<OkayDocAndFaceDomainModel> = ekycDocVerificationRepository.verifyOkayDoc(cardImagesRequest)
            // A missing message or cause message becomes an empty string, never null.
            var state: UiState<OkayDocAndFaceDomainModel> = when (result) {
                is Result2.Success -> UiState.UiSuccess(result.data)
                is Result2.Failure -> UiState.UiError(result.exception.message.orEmpty(), result.exception.cause?.message.orEmpty())
            }
            // Publish the outcome only while the job has not been cancelled
            if (isActive) responseLiveData.postValue(state)
        }
        return responseLiveData
    }
}
