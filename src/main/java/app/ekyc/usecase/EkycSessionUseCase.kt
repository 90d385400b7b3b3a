/*
 * Exposes token generation as a cold flow. Each collection emits loading, then calls the
 * repository's generateToken. It then emits either success with the returned string or an error
 * built from the exception's message and its cause's message, using empty strings where those are
 * absent.
 */
package app.ekyc.usecase

import app.ekyc.repository.OkayRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.AppScope
import result.Result2
import result.UiState

class EkycSessionUseCase(val ekycRepository: OkayRepository) : AppScope {

    // Flow emitting loading, then the repository's result
    fun fetchStatus(): Flow<UiState<String>> {
        return flow {
            emit(UiState.UiLoading)
            when(val result=ekycRepository.generateToken()){
                is Result2.Success -> {
                    emit(UiState.UiSuccess(result.data))
                }
                is Result2.Failure -> {
                    emit(UiState.UiError(
                        result.exception.message.orEmpty(),
                        result.exception.cause?.message.orEmpty()))
                }
            }
        }
    }

}
