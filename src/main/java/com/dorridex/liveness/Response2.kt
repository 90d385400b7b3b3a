package com.dorridex.liveness

/**
 * The Response class to denote if the response should be Success or Failed.
 *
 * @property data The body of the response.
 *
 */
sealed class Response2<T> {

    /**
     * Both variants carry data; only the subclass tells success from failure.
     */
    data class ResponseSuccess<T>(val data: T) : Response2<T>()
    data class ResponseFailed<T>(val data: T) : Response2<T>()

}
