/*
 * Verifies an OTP through EkycRepository and exposes the result as a Flow that emits UiLoading,
 * then UiSuccess with the returned string or UiError with the exception messages.
 */
package app.ekyc.usecase

import app.ekyc.repository.EkycRepository
import com.dorridex.ekyc.domain.model.request.VerifyOtpRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.AppScope
import result.Result2
import result.UiState

class VerifyOtpUseCase(val ekycDetailsRepository: EkycRepository) : AppScope {
    /**
     * The flow is cold, so the request runs on each collection rather than when verifyOtp is
     * called.
     */
    fun verifyOtp(verifyOtpRequest: VerifyOtpRequest): Flow<UiState<String>> = flow {
        emit(UiState.UiLoading)
        when (val result: Result2<String> = ekycDetailsRepository.verifyOtp(verifyOtpRequest)) {
            is Result2.Success -> emit(UiState.UiSuccess(result.data))
            is Result2.Failure -> emit(UiState.UiError(result.exception.message.orEmpty(), result.exception.cause?.message.orEmpty()))
        }
    }
}
