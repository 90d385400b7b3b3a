/*
 * Wraps the repository's bank-branch lookup in a cold flow of UI states: each collection emits
 * loading, calls the repository once, then emits either the branch list or an error.
 */
package app.ekyc.usecase

import app.ekyc.repository.EkycRepository
import com.dorridex.ekyc.domain.model.response.BankBranches
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.AppScope
import result.Result2
import result.UiState
import result.UiState.UiError
import result.UiState.UiLoading
import result.UiState.UiSuccess

class BankBranchesUseCase(ekycRepository: EkycRepository) : AppScope {
    val repository: EkycRepository = ekycRepository

    /**
     * Cancels the coroutine context that AppScope provides.
     */
    fun cancel() {
        coroutineContext.cancel()
    }

    fun fetchBankBranches(): Flow<UiState<List<BankBranches>>> = flow {
        emit(UiLoading)

        // Null exception or cause messages become empty strings.
        when (val result = repository.getBankBranches()) {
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
