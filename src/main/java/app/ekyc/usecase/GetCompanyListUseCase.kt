/*
 * Turns one repository company-list lookup into a cold flow that emits exactly one UiState each
 * time it is collected: UiSuccess with the list or UiError, with no loading state first.
 */
package app.ekyc.usecase

import app.ekyc.repository.EkycRepository
import com.dorridex.ekyc.domain.model.request.CompanyListServiceDomainRequest
import com.dorridex.ekyc.domain.model.response.CompanyListResponseModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.AppScope
import result.Result2
import result.UiState
import result.UiState.UiError
import result.UiState.UiSuccess

class GetCompanyListUseCase(val ekycRepository: EkycRepository) : AppScope {

    fun getCompanyList(parameter: CompanyListServiceDomainRequest): Flow<UiState<List<CompanyListResponseModel>>> = flow {
        // The repository call runs anew on every collection, because the flow body only starts
        // when collected.
        val response = ekycRepository.getCompanyList(parameter)
        when (response) {
            is Result2.Success -> {
                emit(UiSuccess(response.data))
            }
            is Result2.Failure -> {
                // A null message or null cause becomes an empty string, so UiError always gets two
                // non-null texts.
                emit(UiError(response.exception.message ?: "", response.exception.cause?.message ?: ""))
            }
        }

    }
}
