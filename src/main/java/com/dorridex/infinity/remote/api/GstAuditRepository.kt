/*
 * Sends audit and event-log requests through a UobService and turns each outcome into a
 * ResultWrapper. The two audit calls await the service directly. Each reports the response's
 * status code, or GenericError when the call throws. refreshSession instead turns Retrofit's
 * enqueue callback into a suspending call through GstLogCallback, which resumes the waiting caller
 * once. It also reads the shared traversal log in AppConfig into its request and then empties it,
 * so the log text gathered so far goes out with this request and collection starts fresh
 * afterwards.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.AdditionalInformation
import com.dorridex.infinity.data.model.ContinueAuditQueryE2E
import com.dorridex.infinity.data.model.ExceptionDetails
import com.dorridex.infinity.data.model.RequesterContext
import com.dorridex.infinity.data.model.ServiceContext
import com.dorridex.infinity.data.model.ServiceRequestBody
import com.dorridex.infinity.data.model.ServiceRequestHeader
import com.dorridex.infinity.data.model.UobRequestHeader
import com.dorridex.infinity.data.model.UobResponseHeader
import com.dorridex.infinity.navigation.ApiCallTracker
import com.dorridex.infinity.repository.AuditApi
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.AppConstants
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.LogHelper
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GstAuditRepository(
    private val uobService: UobService
) : AuditApi {

    override suspend fun continueAuditQuery(
        header: ContinueAuditQueryE2E,
        antiReplayJwtToken: String?
    ): ResultWrapper<String> {
        // Any exception thrown by the service call becomes GenericError and nothing is rethrown. A
        // missing response, header, context or status code gives Success with an empty string
        // rather than an error, so callers must treat "" as no status.
        return try {
            val response = uobService.continueAuditQueryE2E(
                request = header, access = antiReplayJwtToken.toString()
            )
            ResultWrapper.Success(response?.serviceResponseHeader?.responseContext?.statusCode ?: "")
        } catch (e: Exception) {
            ResultWrapper.GenericError(e)
        }
    }

    /**
     * Suspends until GstLogCallback resumes it. The request carries the current traversal log
     * under the event gst_traversal_in_mobile, with a fresh reference UUID and blank user, group
     * and session fields.
     */
    override suspend fun refreshSession(): ResultWrapper<Unit> = suspendCoroutine { continuation ->
        val header = UobRequestHeader(
            serviceRequestHeader = ServiceRequestHeader(
                RequesterContext(
                    AppConstants.PRIVILEGE_API_BIZ_CODE,
                    CountryUtils.getSelectedCountry(),
                    UUID.randomUUID().toString(),
                    ApiCallTracker.timestamp(),
                    "", "", "", "", "",
                    ApiCallTracker.trackCall("cms")
                ),
                ServiceContext(null, null),
                null

            ), serviceRequestBody = ServiceRequestBody(
                additionalInformation = AdditionalInformation(
                    event = "gst_traversal_in_mobile",
                    log = AppConfig.getTraversalLog()
                ),
                exceptionDetails = ExceptionDetails()
            )
        )
        LogHelper.logMessage("GST Event-Logger: Starts")
        // The header above has already read the traversal log, so clearing it here does not change
        // what is sent. Clearing before the header is built would send an empty log.
        AppConfig.setTraversalLog("")

        uobService.sendEventLogger(header).enqueue(GstLogCallback(continuation))
    }

    /**
     * Uses the same status-code mapping as continueAuditQuery, but calls the service's
     * continueAuditQuery with a prebuilt UobRequestHeader instead of the E2E model.
     */
    override suspend fun submitAuditHeader(
        header: UobRequestHeader,
        antiReplayJwtToken: String?,
    ): ResultWrapper<String> {
        return try {
            val response =
                uobService.continueAuditQuery(
                    header = header, access = antiReplayJwtToken.toString()
                )
            ResultWrapper.Success(response?.serviceResponseHeader?.responseContext?.statusCode ?: "")
        } catch (e: Exception) {
            ResultWrapper.GenericError(e)
        }
    }
    /**
     * Retrofit invokes either onResponse or onFailure for an enqueued call, so the continuation is
     * resumed exactly once per refreshSession.
     */
    class GstLogCallback(
        private val continuation: Continuation<ResultWrapper<Unit>>
    ) : retrofit2.Callback<UobResponseHeader> {
        override fun onResponse(
            call: retrofit2.Call<UobResponseHeader>, response: retrofit2.Response<UobResponseHeader>
        ) {

            // Any HTTP response counts as success here, including a non-2xx status, and the body
            // is not inspected.
            LogHelper.logMessage("Event-Logger: onResponse ")
            continuation.resume(
                ResultWrapper.Success(
                    Unit
                )
            )
        }

        override fun onFailure(call: retrofit2.Call<UobResponseHeader>, t: Throwable) {
            // Only transport-level failures reach this path. They map to NetworkError, and the
            // throwable is logged, not passed on.
            LogHelper.logMessage("GST Event-Logger: Failure $t")
            continuation.resume(
                ResultWrapper.NetworkError
            )
        }
    }

}
