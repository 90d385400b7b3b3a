package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toEncryptionParams
import com.dorridex.infinity.data.mapper.toStickyToastMessage
import com.dorridex.infinity.data.model.CustomerInformation
import com.dorridex.infinity.data.model.PrivacyPolicy
import com.dorridex.infinity.data.model.Profile
import com.dorridex.infinity.data.model.RequesterContext
import com.dorridex.infinity.data.model.ServiceContext
import com.dorridex.infinity.data.model.ServiceRequestBody
import com.dorridex.infinity.data.model.ServiceRequestHeader
import com.dorridex.infinity.data.model.Toast
import com.dorridex.infinity.data.model.UobRequestHeader
import com.dorridex.infinity.data.model.UobResponseHeader
import com.dorridex.infinity.domain.model.EncryptionOtpParams
import com.dorridex.infinity.domain.model.EncryptionParams
import com.dorridex.infinity.domain.model.StickyToastMessage
import com.dorridex.infinity.navigation.ApiCallTracker
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.utils.AppConstants
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.LogHelper
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServiceRepositoryImpl  {

    /**
     * Resumes an OTP-parameter request with VkeyError. Invoking it a second time throws, because a
     * continuation can be resumed only once.
     */
    private class VkeyErrorOtpResume(
        private val continuation: Continuation<ResultWrapper<EncryptionOtpParams?>>,
    ) : () -> Unit {
        override fun invoke() {
            continuation.resume(ResultWrapper.VkeyError)
        }
    }

    /**
     * Connects the Retrofit callback to a suspended caller. The shared request header is cleared
     * after the call ends, whether it succeeds or fails.
     */
    private class PassEParamsCallback(
        private val requestHeader: Ref.ObjectRef<UobRequestHeader>,
        private val continuation: Continuation<ResultWrapper<EncryptionParams?>>,
        private val repository: ServiceRepositoryImpl,
    ) : Callback<UobResponseHeader> {
        override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
            // The captured request header is reset once the call has finished
            requestHeader.element = UobRequestHeader()
            continuation.resume(handleApiFailure(repository.context, t))
        }

        override fun onResponse(call: Call<UobResponseHeader>, response: Response<UobResponseHeader>) {
            // Only whether the Authorization header is present gets logged, never its value. When
            // it is absent, the text "null" is appended.
            LogHelper.logMessage(
                "getPassEParams Authorization " +
                    if (response.headers()["Authorization"] != null) "[redacted]" else null
            )
            // Retrofit calls onResponse for every HTTP status, so error statuses also resume with
            // Success. A null body, as happens for non-2xx statuses, yields Success(null).
            continuation.resume(ResultWrapper.Success(response.body()?.toEncryptionParams()))
            requestHeader.element = UobRequestHeader()
        }
    }

    /**
     * Same as VkeyErrorOtpResume, but for the plain encryption-parameter request.
     */
    private class VkeyErrorParamsResume(
        private val continuation: Continuation<ResultWrapper<EncryptionParams?>>,
    ) : () -> Unit {
        override fun invoke() {
            continuation.resume(ResultWrapper.VkeyError)
        }
    }

    /**
     * The selected country is sent in lower case, so "SG" becomes "sg".
     */
    private suspend fun PrivacyPolicyFetch(locationSource: String, uobGlobalTransactionID: String): PrivacyPolicy? {
        val client = getHttpClient()
        return UobService.create2(client).getPrivacyPolicy(
            CountryUtils.getSelectedCountry().lowercase(Locale.getDefault()),
            locationSource = locationSource, uobGlobalTransactionID = uobGlobalTransactionID
        )
    }

    private suspend fun StickyToastFetch(locationSource: String, stickyKey: String): StickyToastMessage? {
        try {

            val header = UobRequestHeader(
                serviceRequestHeader = ServiceRequestHeader(
                    RequesterContext(
                        AppConstants.PRIVILEGE_API_BIZ_CODE,
                        locationSource,
                        UUID.randomUUID().toString(),
                        ApiCallTracker.timestamp(),
                        "", "", "", "", "",
                        3001
                    ),
                    ServiceContext(null, null),
                    null
                ),
                serviceRequestBody = ServiceRequestBody(
                    null, null, null,
                    Profile(customerInformation = CustomerInformation("", "", "")),
                    null,
                    Toast(
                        locationSource = locationSource,
                        jobId = "mobile",
                        screenIndicator = "pre-login",
                        template = "ng-messages/toasts",
                        stickyKey = stickyKey
                    ),
                    null, null, null, null, null
                ))
            // This is set before the request, so it holds the latest requested key even when the
            // fetch fails.
            lastStickyKey = stickyKey
            val client = getHttpClient()
            val stickyToastDetails = UobService.create2(client).getStickyToast(header)
            // The field is replaced only when both the request and the mapping succeed.
            stickyToastMessage = stickyToastDetails.toStickyToastMessage()
            return stickyToastMessage
        } catch (e: Exception) {
            g.a.a.c(e)
        }

        return null
    }

}
