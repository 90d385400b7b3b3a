/*
 * Wraps the repository's PDF download from a link in a cold flow that emits no loading state. Each
 * collection emits exactly one value: success with the pair of strings the repository returns, or
 * an error.
 */
package app.ekyc.usecase

import app.ekyc.repository.EkycRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.AppScope
import result.Result2
import result.UiState

class PdfDownloadUseCase(private val ekycDetailsRepository: EkycRepository): AppScope {

    fun downloadPdf(link:String): Flow<UiState<Pair<String,String>>> {
       return flow {
           when(val result=ekycDetailsRepository.downloadPdfFromLink(link)){
               is Result2.Success -> {
                   emit(UiState.UiSuccess(result.data))
               }
               is Result2.Failure -> {
                   // Missing messages on the exception or its cause become empty strings.
                   emit(
                       UiState.UiError(
                           result.exception.message.orEmpty(),
                           result.exception.cause?.message.orEmpty()
                       )
                   )
               }
           }
       }
    }
}
