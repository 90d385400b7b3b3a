/*
 * Requests a passcode from the service and returns it as a Result2. It reads the token from the
 * shared SessionStore, sends the mapped request, and succeeds only when the header status is
 * allowed for the passcode endpoint and the passcode is not blank. Any other response, or a thrown
 * exception, becomes a Failure.
 */
package app.sdk.ekyc.data.repository

import result.Result2
import app.mapping.SessionStore
import app.mapping.isStatusAllowed
import app.mapping.toApiError
import app.mapping.toServiceBody
import app.ekyc.repository.PasscodeRepository
import ekyc.remote.EkycApi
import ekyc.util.ApiEndpoint
import ekyc.util.ApiResponseCode
import ekyc.util.stringOrDefault
import com.dorridex.ekyc.domain.model.request.PasscodeDomainRequest

class PasscodeRepositoryImpl(private val service: EkycApi, private val tempDataStorage: SessionStore) : PasscodeRepository {

    override suspend fun requestPasscode(
        request: PasscodeDomainRequest
    ): Result2<String> {
        return try {

            val apiRequest = request.toServiceBody()
            // A missing token is sent as an empty string rather than null.
            val apiResponse = service.generatePasscode(
                token = tempDataStorage.token.orEmpty(), apiRequest
            )

            if (isStatusAllowed(apiResponse.serviceResponseHeader, ApiResponseCode.PASSCODE_API) && apiResponse.serviceResponseBody?.passcode.isNullOrBlank().not()) {
                // The !! cannot throw, since the condition above already ensured the passcode is
                // neither null nor blank.
                Result2.Success(apiResponse.serviceResponseBody?.passcode!!)
            } else {
                // The message is the header status code passed through stringOrDefault with
                // "UNKNOWN-ERROR"; the cause's message names the endpoint.
                Result2.Failure(
                    Exception(
                        stringOrDefault(
                            apiResponse.serviceResponseHeader?.responseContext?.statusCode,
                            "UNKNOWN-ERROR"
                        ),
                        Throwable(ApiEndpoint.PASSCODE_API.name)
                    )
                )
            }
        } catch (exception: Exception) {
            // Exceptions map to NETWORK-ERROR, the HTTP status code, or UNKNOWN-ERROR.
            exception.toApiError(ApiEndpoint.PASSCODE_API)
        }
    }
}
