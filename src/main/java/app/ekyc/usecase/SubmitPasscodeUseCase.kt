/*
 * Submits a passcode request to the passcode repository inside a cold flow, emitting loading
 * before the call and then the returned string or an error.
 */
package app.ekyc.usecase

import app.ekyc.repository.PasscodeRepository
import com.dorridex.ekyc.domain.model.request.PasscodeDomainRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.AppScope
import result.Result2
import result.UiState
import result.UiState.UiError
import result.UiState.UiLoading
import result.UiState.UiSuccess

class SubmitPasscodeUseCase(ekycPostVerificationRepository: PasscodeRepository) : AppScope {

    val postVerificationRepository: PasscodeRepository = ekycPostVerificationRepository

    /**
     * Nothing is sent until a collector starts the flow, and each collection sends the request
     * again.
     */
    fun submitPasscode(passcodeRequest: PasscodeDomainRequest): Flow<UiState<String>> = flow {
        emit(UiLoading)

        // Both error messages fall back to empty strings when null.
        when (val result = postVerificationRepository.requestPasscode(passcodeRequest)) {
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
