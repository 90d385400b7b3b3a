/*
 * Encodes a bitmap through the repository inside a cold flow, so the encoding starts only when the
 * flow is collected and runs again on each collection. The flow emits exactly one value and no
 * loading state: success with the encoded string, or an error.
 */
package app.ekyc.usecase

import android.graphics.Bitmap
import app.ekyc.repository.OkayRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.AppScope
import result.Result2
import result.UiState

class SaveImageUseCase(val ekycRepository: OkayRepository): AppScope {

     fun saveImage(saveImageBitmap: Bitmap): Flow<UiState<String>> {
         return flow {
             when(val result=ekycRepository.encodeImage(saveImageBitmap)){
                 is Result2.Success -> {
                     emit(UiState.UiSuccess(result.data))
                 }
                 is Result2.Failure -> {
                     // Empty strings replace any missing message on the exception or its cause.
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
