/*
 * Emits UiLoading, then the ekycVerificationInstList from the repository's eKYC pages, refetching
 * them on each collection.
 */
package app.ekyc.usecase

import app.ekyc.repository.EkycRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.AppScope
import result.Result2
import result.UiState
import result.UiState.UiLoading
import result.UiState.UiSuccess

class GetVerificationListUseCase(val ekycRepository: EkycRepository) : AppScope {

    fun getVerificationInstList(): Flow<UiState<List<String>>> = flow {
        emit(UiLoading)
        val response = ekycRepository.getEkycPages()
        when (response) {
            is Result2.Success -> {
                emit(UiSuccess(response.data.ekycVerificationInstList))
            }
            is Result2.Failure -> {
                // A failed fetch is emitted as UiSuccess with an empty list, so collectors see no
                // error state and cannot tell failure from an empty list.
                emit(UiSuccess(listOf()))
            }

        }
    }
}
