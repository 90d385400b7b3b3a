/*
 * Verifies a face through OkayRepository on a coroutine launched in this AppScope and reports
 * progress on a new LiveData for each call. The LiveData is returned at once, and the coroutine
 * then posts UiLoading, awaits the repository's Result2 and posts UiSuccess or UiError.
 */
package app.ekyc.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ekyc.repository.OkayRepository
import com.dorridex.ekyc.domain.model.request.OkayFaceRequestBody
import com.dorridex.ekyc.domain.model.response.OkayDocAndFaceDomainModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import result.AppScope
import result.Result2
import result.UiState

class OkayFaceUseCase(val ekycDocVerificationRepository: OkayRepository) : AppScope {
    /**
     * Reassigned by each call, so it refers only to the most recent launch.
     */
    lateinit var job: Job

    fun verifyOkayFace(cardImagesRequest: OkayFaceRequestBody): LiveData<UiState<OkayDocAndFaceDomainModel>> {
        val responseLiveData = MutableLiveData<UiState<OkayDocAndFaceDomainModel>>()
        job = launch {
            responseLiveData.postValue(UiState.UiLoading)
            val result: Result2<OkayDocAndFaceDomainModel> = ekycDocVerificationRepository.verifyOkayFace(cardImagesRequest)
            // A Failure keeps both exception messages, turning each null into an empty string.
            var state: UiState<OkayDocAndFaceDomainModel> = when (result) {
                is Result2.Success -> UiState.UiSuccess(result.data)
                is Result2.Failure -> UiState.UiError(result.exception.message.orEmpty(), result.exception.cause?.message.orEmpty())
            }
            // Publish the outcome only while the job has not been cancelled
            if (job.isActive) responseLiveData.postValue(state)
        }
        return responseLiveData
    }
}
