/*
 * Turns the repository's appointment booking into a cold Flow of UiState: it emits loading, then
 * one success or error mapped from the Result2 that createAppointment returns. The class also
 * implements AppScope, and cancel() cancels the coroutineContext it gets from there.
 */
package app.ekyc.usecase

import app.ekyc.repository.EkycRepository
import com.dorridex.ekyc.domain.model.request.BankAppointmentDomainRequest
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.AppScope
import result.Result2
import result.UiState

class EkycAppointmentUseCase(val ekycRepository: EkycRepository):AppScope {

    /**
     * Nothing runs until the Flow is collected, and each collection calls createAppointment again,
     * so collecting twice books twice.
     */
    fun bookAppointment(bankAppointmentDomainRequest: BankAppointmentDomainRequest): Flow<UiState<Unit>> =
        flow {
            emit(UiState.UiLoading)
            when (val response = ekycRepository.createAppointment(bankAppointmentDomainRequest)) {
                is Result2.Failure -> {
                    // A null exception message becomes an empty string; message stays null when
                    // the exception has no cause.
                    emit(UiState.UiError(
                        response.exception.message ?: "",
                        message = response.exception.cause?.message,
                    ))

                }
                is Result2.Success -> {
                    val multimedia:Unit = response.data
                    emit(UiState.UiSuccess(multimedia))
                }
            }
        }

    fun cancel() {
        // Cancels the context taken from AppScope, not a collector's own coroutine.
        coroutineContext.cancel()
    }
}
