/*
 * Loads the home page CMS data through the repository and exposes the result as LiveData. The
 * request runs in a coroutine launched from UseCaseScope, and the repository result is rewrapped
 * case by case into a fresh LiveData per call, so two calls make two requests.
 */
package com.dorridex.infinity.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.HomePageDomainCMS
import com.dorridex.infinity.repository.HomePageCmsApi
import kotlinx.coroutines.launch

class HomePageCmsUseCase(private val repository: HomePageCmsApi): UseCaseScope {

    fun fetchHomePageCms(): LiveData<ResultWrapper<HomePageDomainCMS>>{
        val homePageCmsLiveData = MutableLiveData<ResultWrapper<HomePageDomainCMS>>()
        launch {
            when (val result = repository.getHomePageCMSData()) {
                is ResultWrapper.Success -> {
                    homePageCmsLiveData.setValue(ResultWrapper.Success(result.value))
                }
                is ResultWrapper.MaintenanceError ->{
                    homePageCmsLiveData.setValue(ResultWrapper.MaintenanceError(result.title, result.message))
                }
                is ResultWrapper.GenericError -> {
                    homePageCmsLiveData.setValue(ResultWrapper.GenericError(result.exception, result.message))
                }
                else -> {
                    homePageCmsLiveData.setValue(ResultWrapper.NetworkError)
                }
            }
        }

        // Observers get a value only once the launched request finishes.
        return homePageCmsLiveData
    }
}
