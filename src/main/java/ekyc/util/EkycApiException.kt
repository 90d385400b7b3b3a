/*
 * Exception that uses the header message as its message; the status code stays private.
 */
package ekyc.util

class EkycApiException(
    private val statusCode: String,
    private val responseHeaderMessage: String
) : Exception(responseHeaderMessage)
