/*
 * featureFlag selects both the URL, through getMaintenanceJsonUrl, and the service, through
 * createUobService with environmentConfig; a null URL returns null before any service is built.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.model.Maintenance
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.getMaintenanceJsonUrl

internal suspend fun ServiceRepositoryImpl.fetchMaintenanceFlag(featureFlag: Boolean): Maintenance? {
    val maintenanceUrl = CountryUtils.getMaintenanceJsonUrl(
        this.context, featureFlags = featureFlag
    ) ?: return null
    val service: UobService =
        createUobService(this.httpClient, featureFlag, environmentConfig)
    return service.getMaintenance(maintenanceUrl)
}
