package com.dorridex.infinity.repository

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.HomePageDomainCMS

/**
 * Repository interface for Home Page CMS API.
 */
interface HomePageCmsApi {
    /**
     * Success may carry null, so callers must handle a missing home page model.
     */
    suspend fun getHomePageCMSData(): ResultWrapper<HomePageDomainCMS?>
}
