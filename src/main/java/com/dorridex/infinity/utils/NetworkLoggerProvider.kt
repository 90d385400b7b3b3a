package com.dorridex.infinity.utils

import android.content.Context
import okhttp3.Interceptor
import org.json.JSONObject

/**
 * Network logger stub: interceptors pass requests through unchanged and logging calls do nothing.
 */
class NetworkLoggerProvider {
    /** Class name of the network logger activity. */
    val activityClassName: String
        get() = "com.pridevik.networklogger.ui.list.NetworkLoggerActivity"

    /**
     * Creates an interceptor that passes each request through unchanged.
     */
    fun createLoggingInterceptor(): Interceptor = Interceptor { it.proceed(it.request()) }

    /**
     * Does nothing, so calling releaseLogger without initLogger first is harmless.
     */
    fun initLogger(context: Context) { }

    fun releaseLogger(context: Context) { }

    /**
     * Creates an interceptor that passes each request through unchanged.
     */
    fun createContextInterceptor(context: Context): Interceptor =
        Interceptor { it.proceed(it.request()) }

    /**
     * Returns an empty API data model.
     */
    fun buildApiDataModel(
        apiId: String?,
        corrId: String?,
        jsonObject: JSONObject?,
        customBaseUrl: String?,
        context: Context
    ): ApiDataModel = ApiDataModel()

    /**
     * Every argument is ignored, so no request data is stored or sent.
     */
    fun logApiData(
        lhApiDataModelEntity: ApiDataModel,
        url: String?,
        headers: Map<String, List<String>>?,
        requestBody: String?,
        context: Context
    ) { }

    /**
     * All arguments, including strError, are ignored, so no message reaches any log.
     */
    fun logMessage(
        logLevel: Int,
        message: String,
        tag: String,
        threadId: Long,
        strError: String?
    ) { }
}
