/*
 * Checks company eligibility through the repository inside a cold flow; the request runs only when
 * the flow is collected, runs again on each new collection, and yields one success or error state.
 */
package app.ekyc.usecase

import app.ekyc.repository.EkycRepository
import com.dorridex.ekyc.domain.model.request.CompanyEligibilityDomainRequest
import com.dorridex.ekyc.domain.model.response.CompanyEligibilityCheckResponseModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.AppScope
import result.Result2
import result.UiState
import result.UiState.UiError
import result.UiState.UiSuccess

class CompanyEligibilityUseCase(ekycRepository: EkycRepository) : AppScope {

    val repository: EkycRepository = ekycRepository

    // Unlike the other use cases, no loading state is emitted before the request.
    fun checkCompanyEligibility(companyEligibilityCheckRequest: CompanyEligibilityDomainRequest): Flow<UiState<CompanyEligibilityCheckResponseModel>> =
        flow {

            // Failures become UiError with the exception message and its cause's message, each an
            // empty string when null.
            when (val result =
                repository.checkCompanyEligibility(companyEligibilityCheckRequest)) {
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
