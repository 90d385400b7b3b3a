/*
 * For POST requests only, rewrites the outgoing request before it is sent; every other method goes
 * through untouched. intercept hands the POST request to addAuthHeaderAndWrapBody, which fixes the
 * Authorization header and reads the original body as text through readBodyAsString.
 * buildRequestBody then nests that body inside a JSON envelope. The envelope's requester context
 * is rebuilt for each call from the selected country and a new session id and timestamp.
 */
package com.dorridex.infinity.services.api

import com.google.gson.Gson
import com.dorridex.infinity.data.model.RequesterContext
import com.dorridex.infinity.data.model.ServiceRequestBody
import com.dorridex.infinity.data.model.ServiceRequestHeader
import com.dorridex.infinity.data.model.UobRequestHeader
import com.dorridex.infinity.navigation.EncryptionHelper
import com.dorridex.infinity.utils.AppConstants
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.toServerDateTime
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import java.util.Date
import java.util.UUID

/**
 * Interceptor that normalises the Authorization header to the "Bearer " form
 * and wraps the body of POST requests in a request envelope carrying the requester context.
 */
class AuthRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Only POST is rewritten, so GET and other requests keep their Authorization header
        // exactly as given, even without the "Bearer " prefix.
        val response =
            if (request.method.equals("POST", ignoreCase = true)) {
                chain.proceed(addAuthHeaderAndWrapBody(request))
            } else {
                chain.proceed(request)
            }

        return response
    }

    private fun addAuthHeaderAndWrapBody(request: Request): Request {
        val authValue: String? = request.headers["Authorization"]
        var newRequestBuilder: Request.Builder = request.newBuilder()
        // A header "abc123" becomes "Bearer abc123", while a header already starting with "Bearer
        // " stays as it is. A missing or blank header is left alone. Removing the header before
        // adding it stops two Authorization values from being sent.
        if (!authValue.isNullOrBlank() && !authValue.startsWith("Bearer ")) {
            newRequestBuilder.removeHeader("Authorization")
            newRequestBuilder.addHeader("Authorization", "Bearer $authValue")
        }
        val contentType: MediaType? = "application/json".toMediaTypeOrNull()
        var jsonBody = ""

        val originalBodyTemp: RequestBody? = request.body

        val originalBody: String? = originalBodyTemp?.let { readBodyAsString(it) }

        // A null result means the body could not be wrapped, so the request keeps its original body.
        val requestData: String? = buildRequestBody(originalBody ?: "")
        if (requestData == null) return newRequestBuilder.build()
        requestData?.let { jsonBody = it }
        // The original content type is kept when one exists, so a body sent as text/plain is still
        // labelled text/plain after wrapping. Only a body with no type is labelled
        // application/json.
        return if (request.body?.contentType() != null) {
            newRequestBuilder.post(jsonBody.toRequestBody(request.body!!.contentType()))
                .build()
        } else {
            newRequestBuilder.post(
                jsonBody.toRequestBody(
                    contentType,
                ),
            ).build()
        }
    }

    private fun buildRequestBody(body: String): String? {
        var return_value: String? = null
        try {
            var newParentJson: JSONObject? = null
            // A fresh random UUID and the current time are set for every call, so no two wrapped
            // requests share a session id.
            val requesterContext: RequesterContext =
                RequesterContext(
                    channelId = AppConstants.PRIVILEGE_API_BIZ_CODE,
                    countryCode = CountryUtils.selectedCountry,
                    sessionId = UUID.randomUUID().toString(),
                    requestDateTime = Date().toServerDateTime(),
                )
            val serviceRequestHeader: ServiceRequestHeader = ServiceRequestHeader(requesterContext, null, null)
            // A non-blank body must parse as a JSON object and goes under "serviceRequestBody". A
            // body such as "[1]" or plain text throws JSONException, and the method then returns
            // null. A blank body instead gets an empty ServiceRequestBody, serialised by Gson.
            if (!body.isBlank()) {
                var requestHeader =
                    Gson().toJson(UobRequestHeader(serviceRequestHeader))
                newParentJson = JSONObject(requestHeader)
                newParentJson.put("serviceRequestBody", JSONObject(body))
            } else {
                val jsonMapper = Gson()
                val serviceRequestBody = ServiceRequestBody()
                var requestHeader =
                    jsonMapper.toJson(UobRequestHeader(serviceRequestHeader, serviceRequestBody))
                newParentJson = JSONObject(requestHeader)
            }
            var newParentJsonString = newParentJson.toString()
            return_value = newParentJsonString
        } catch (e: JSONException) {
        }
        return return_value
    }

    fun readBodyAsString(body: RequestBody?): String {
        if (body == null) {
            return EncryptionHelper.encode(body)
        }
        // Writes the body into an okio Buffer and decodes the bytes as UTF-8 to get the JSON text.
        val buffer: Buffer = Buffer()
        body.writeTo(buffer)
        return buffer.readUtf8()
    }
}
