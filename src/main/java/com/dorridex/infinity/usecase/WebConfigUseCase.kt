/*
 * Fetches the web configuration through WebConfigApi and exposes it as LiveData, set once from a
 * coroutine in the UseCaseScope.
 */
package com.dorridex.infinity.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorridex.infinity.repository.WebConfigApi
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.ConfigWeb
import kotlinx.coroutines.launch

class WebConfigUseCase(private val webConfig: WebConfigApi) : UseCaseScope {
    fun fetchWebConfig(): LiveData<ResultWrapper<ConfigWeb>> {
        val output = MutableLiveData<ResultWrapper<ConfigWeb>>()
        launch {
            // Only GenericError keeps its exception and message. A MaintenanceError or any other
            // non-success result becomes NetworkError, so observers handle just three cases.
            output.value = when (val result = webConfig.getWebConfig()) {
                is ResultWrapper.Success -> ResultWrapper.Success(result.value)
                is ResultWrapper.GenericError
                -> ResultWrapper.GenericError(result.exception, result.message)
                else -> {
                    ResultWrapper.NetworkError
                }
            }
        }
        return output
    }
}
