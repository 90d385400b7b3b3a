/*
 * Fetches the maintenance config through a newly built service. It returns null, with no network
 * call, when no config URL resolves for this context and environment.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.model.Maintenance
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.getMaintenanceJsonUrl

internal suspend fun ServiceRepositoryImpl.maintenanceSuspend(testEnv: Boolean):Maintenance? {
    val configName = CountryUtils.getMaintenanceJsonUrl(context, testEnv = testEnv) ?: return null
    val service = createUobService(httpClient, testEnv, environmentConfig)
    return service.getMaintenance(configName)
}
