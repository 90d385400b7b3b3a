/*
 * Requests the digital list title from its repository in a coroutine started through UseCaseScope
 * and publishes the result through LiveData. The repository's ResultWrapper is mapped case by
 * case, so only Success, MaintenanceError, GenericError and NetworkError can reach observers.
 */
package com.dorridex.infinity.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.DigitalListItemTitle
import com.dorridex.infinity.repository.DigitalSolutionTitleApi
import kotlinx.coroutines.launch

class DigitalSolutionTitleUseCase(private val digitalSolutionTitleRepository: DigitalSolutionTitleApi) :
    UseCaseScope {

    /**
     * Each invocation issues a new repository call and returns a new LiveData. Two calls therefore
     * give two independent requests, each setting its own LiveData once.
     */
    fun fetchDigitalSolutionTitle(): LiveData<ResultWrapper<DigitalListItemTitle>> {

        val data = MutableLiveData<ResultWrapper<DigitalListItemTitle>>()
        launch {

            val titleValue = digitalSolutionTitleRepository.getDigitalSolutionTitle()
            // A MaintenanceError keeps both title and message for display, a GenericError keeps
            // exception and message, and unmatched cases fall back to NetworkError.
            data.value = when (titleValue) {
                is ResultWrapper.Success -> ResultWrapper.Success(value = titleValue.value)
                is ResultWrapper.MaintenanceError ->  ResultWrapper.MaintenanceError(
                    title = titleValue.title,
                    message = titleValue.message
                )
                is ResultWrapper.GenericError -> ResultWrapper.GenericError(titleValue.exception, titleValue.message)

                else ->   ResultWrapper.NetworkError
            }
        }
        return data
    }
}
