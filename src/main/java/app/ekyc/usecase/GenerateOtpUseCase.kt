/*
 * Requests an OTP from the repository within a cold flow that emits loading first, then the OTP
 * response or an error, repeating the request on every collection.
 */
package app.ekyc.usecase

import app.ekyc.repository.EkycRepository
import com.dorridex.ekyc.domain.model.response.GenerateOtpDomainResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.AppScope
import result.Result2
import result.UiState
import result.UiState.UiError
import result.UiState.UiLoading
import result.UiState.UiSuccess

class GenerateOtpUseCase(ekycDetailsRepository: EkycRepository) : AppScope {

    val detailsRepository: EkycRepository = ekycDetailsRepository

    fun generateOtp(): Flow<UiState<GenerateOtpDomainResponse>> = flow {
        emit(UiLoading)

        // The error keeps the exception message and the cause's message separately, using empty
        // strings for nulls.
        when (val result = detailsRepository.generateOtp()) {
            is Result2.Success -> emit(UiSuccess(result.data))
            is Result2.Failure -> emit(
                UiError(
                    result.exception.message ?: "",
                    result.exception.cause?.message ?: ""
                )
            )
        }
    }
}
