/*
 * Turns a journey reset through OkayRepository into a cold Flow of UiState that emits loading
 * first, then a success or error mapped from the returned Result2.
 */
package app.ekyc.usecase

import app.ekyc.repository.OkayRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.AppScope
import result.Result2
import result.UiState

class EkycDocVerificationUseCase(val ekycDocVerificationRepository: OkayRepository):AppScope {

    fun verify(): Flow<UiState<Unit>> =
        flow {
            emit(UiState.UiLoading)
            // Every collection of the Flow starts a new resetJourney call. The success value is
            // Unit, so a success reports only that the reset finished.
            when (val response = ekycDocVerificationRepository.resetJourney()) {
                is Result2.Failure -> {
                    // Missing message or cause both become empty strings, so message is never
                    // null here.
                    emit(UiState.UiError(
                        response.exception.message ?: "",
                        message = response.exception.cause?.message ?: "",
                    ))

                }
                is Result2.Success -> {
                    val multimedia:Unit = response.data
                    emit(UiState.UiSuccess(multimedia))
                }
            }
        }
}
