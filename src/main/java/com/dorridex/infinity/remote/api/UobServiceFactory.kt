/*
 * Builds a UobService on the given client, pointing event-logger instances at AppConfig.baseUrl
 * and all others at the environment's configured base URL.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import okhttp3.OkHttpClient

fun createUobService(
    client: OkHttpClient,
    isEventLogger: Boolean,
    environmentConfigProvider: EnvironmentConfigRepository
): UobService {
    return UobService.create2(
        client,
        if (isEventLogger) AppConfig.baseUrl else environmentConfigProvider.getEnvironmentBaseUrl()
    )
}
