/*
 * Declares suspending lookups that return country-selection and app-common models, two built from
 * a LocalizationRequest and one taking no input.
 */
package o

import com.dorridex.infinity.domain.model.AppCommonDomainModel
import com.dorridex.infinity.domain.model.CountrySelectionDomainModel
import com.dorridex.infinity.domain.model.LocalizationRequest

interface LocalizationRepository {
    suspend fun getCountrySelection(reqModel: LocalizationRequest): CountrySelectionDomainModel
    suspend fun getAppCms(reqModel: LocalizationRequest): AppCommonDomainModel
    /**
     * Returns the same model type as getAppCms but takes no request, so the implementation
     * supplies any input itself.
     */
    suspend fun getSharePrefLocalization(): AppCommonDomainModel
}
