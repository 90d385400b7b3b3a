/*
 * Fetches the country's maintenance document, returning null without any request when
 * getMaintenanceJsonUrl yields no URL; errors thrown by getMaintenance reach the caller.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.model.Maintenance
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.getMaintenanceJsonUrl

internal suspend fun ServiceRepositoryImpl.fetchMaintenance(): Maintenance? {
    val maintenanceUrl = CountryUtils.getMaintenanceJsonUrl(
        this.context
    ) ?: return null
    val service = UobService.create2(this.httpClient)
    return service.getMaintenance(maintenanceUrl)
}
