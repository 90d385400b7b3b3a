/*
 * Fetches the PWEB digital solution item from its repository in a coroutine started through
 * UseCaseScope and exposes the outcome as LiveData. The flow is request, map the ResultWrapper
 * case, then set the value. Nothing is cached, so every call repeats the request and returns a
 * separate LiveData.
 */
package com.dorridex.infinity.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.DigitalSolutionPWEBItem
import com.dorridex.infinity.repository.DigitalSolutionPwebApi
import kotlinx.coroutines.launch

class DigitalSolutionPwebUseCase(private val digitalSolutionRepository: DigitalSolutionPwebApi) :
    UseCaseScope {

    /**
     * Callers get the LiveData before the request has run, so they must observe it rather than
     * read its value straight away. An early read finds no value.
     */
    fun fetchDigitalSolutionPweb(): LiveData<ResultWrapper<DigitalSolutionPWEBItem>> {

        val data = MutableLiveData<ResultWrapper<DigitalSolutionPWEBItem>>()

        launch {

            val responseValue = digitalSolutionRepository.getDigitalSolutionPWEB()

            // The case is rebuilt rather than passed through. Success, MaintenanceError and
            // GenericError carry over their fields, and every other result maps to the
            // NetworkError object.
            data.value = when (responseValue) {
                is ResultWrapper.Success -> ResultWrapper.Success(value = responseValue.value)
                is ResultWrapper.MaintenanceError -> ResultWrapper.MaintenanceError(
                    title = responseValue.title,
                    message = responseValue.message
                )
                is ResultWrapper.GenericError -> ResultWrapper.GenericError(responseValue.exception, responseValue.message)

                else ->   ResultWrapper.NetworkError
            }
        }
        return data
    }

}
