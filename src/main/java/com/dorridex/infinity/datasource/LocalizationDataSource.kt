/*
 * Declares suspend lookups that turn a LocalizationRequest into country-selection or common app
 * models, plus one request-free read that also returns the common app model.
 */
package com.dorridex.infinity.datasource

import com.dorridex.infinity.domain.model.AppCommonDomainModel
import com.dorridex.infinity.domain.model.CountrySelectionDomainModel
import com.dorridex.infinity.domain.model.LocalizationRequest

interface LocalizationDataSource {
    suspend fun getCountrySelection(
        request: LocalizationRequest
    ): CountrySelectionDomainModel

    suspend fun getAppCms(request: LocalizationRequest): AppCommonDomainModel

    suspend fun getSharePrefLocalization(): AppCommonDomainModel
}
