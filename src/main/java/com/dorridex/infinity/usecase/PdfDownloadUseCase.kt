/*
 * Downloads a PDF through the web cache data source and publishes the result as LiveData once the
 * coroutine finishes.
 */
package com.dorridex.infinity.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorridex.infinity.utils.stripQuery
import com.dorridex.infinity.datasource.WebCacheDataSource
import com.dorridex.infinity.data.ResultWrapper
import kotlinx.coroutines.launch

class PdfDownloadUseCase(private val commonRepository: WebCacheDataSource) : UseCaseScope {
    fun downloadPdf(paramenter: String): LiveData<ResultWrapper<String>> {
        // This holds the download result. It is returned before the download starts, so it has no
        // value until the coroutine assigns one.
        val deviceOperatingSystem = MutableLiveData<ResultWrapper<String>>()
        launch {
            val result = commonRepository.downloadPdfFromLink(paramenter.stripQuery())
            // Success and MaintenanceError keep their data. Every other result, including
            // GenericError, is reported as NetworkError.
            deviceOperatingSystem.value = when (result) {
                is ResultWrapper.Success -> ResultWrapper.Success(result.value)
                is ResultWrapper.MaintenanceError -> ResultWrapper.MaintenanceError(
                    result.title,
                    result.message
                )
                else -> ResultWrapper.NetworkError
            }
        }
        return deviceOperatingSystem
    }
}
