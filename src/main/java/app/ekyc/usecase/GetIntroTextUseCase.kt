/*
 * Emits UiLoading, then the ekycIntoText string from the repository's eKYC pages, as a cold flow
 * that refetches on each collection.
 */
package app.ekyc.usecase

import app.ekyc.repository.EkycRepository
import ekyc.util.nullToEmpty
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.AppScope
import result.Result2
import result.UiState
import result.UiState.UiLoading
import result.UiState.UiSuccess

class GetIntroTextUseCase(val ekycRepository: EkycRepository) : AppScope {

    fun getIntroText(): Flow<UiState<String>> = flow {
        emit(UiLoading)
        val response = ekycRepository.getEkycPages()
        when (response) {
            is Result2.Success -> {
                emit(UiSuccess(response.data.ekycIntoText))
            }
            is Result2.Failure -> {
                // Failure is emitted as UiSuccess rather than an error state; its value is
                // whatever nullToEmpty returns for this flow collector.
                emit(UiSuccess(nullToEmpty(this)))
            }

        }
    }
}
