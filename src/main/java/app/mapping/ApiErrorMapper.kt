/*
 * Converts caught exceptions into Result2.Failure values whose message is an error code and whose
 * cause's message is the endpoint name, and checks a response header's status code against an
 * endpoint's allowed codes.
 */
package app.mapping

import result.Result2
import ekyc.util.ApiEndpoint
import ekyc.util.ApiResponseCode
import ekyc.util.NoInternetException
import com.dorridex.ekyc.data.model.response.ServiceResponseHeader
import retrofit2.HttpException

fun Exception.toApiError(ekycApi: ApiEndpoint): Result2.Failure = when (this) {
    is NoInternetException -> {
        Result2.Failure(
            Exception("NETWORK-ERROR", Throwable(ekycApi.name))
        )
    }

    is HttpException -> {
        Result2.Failure(
            Exception(code().toString(), Throwable(ekycApi.name))
        )
    }

    else -> {
        Result2.Failure(
            Exception("UNKNOWN-ERROR", Throwable(ekycApi.name))
        )
    }
}

fun isStatusAllowed(header: ServiceResponseHeader?, allowedStatusCode: ApiResponseCode): Boolean {
    if (allowedStatusCode.list.isEmpty()) return false
    allowedStatusCode.list.forEach {
        // A null header, context or status code never matches; matching ignores case, so "ok"
        // matches "OK".
        header?.responseContext?.statusCode?.let { s->
            if (s.equals(it, ignoreCase = true)) return true
        }
    }
    return false
}
