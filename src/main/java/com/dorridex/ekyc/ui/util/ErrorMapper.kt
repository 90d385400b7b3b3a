package com.dorridex.ekyc.ui.util

import com.dorridex.ekyc.ui.model.ErrorResponse

/**
 * Turns a failed call (UiState.UiError: the status code, and the endpoint name the repositories put
 * in the cause) into the ErrorResponse the dialogs read: "NETWORK-ERROR" gives the network dialog,
 * an HTTP 401 the session dialog, anything else the tech error for that endpoint.
 */
object ErrorMapper {
    fun map(
        statusCode: String,
        errorMessage: String? = null,
        navigation: NavigationTarget = NavigationTarget.DISMISS,
    ): ErrorResponse = ErrorResponse(
        errorType = when (statusCode) {
            "NETWORK-ERROR" -> ErrorType.NETWORK_ERROR
            "401" -> ErrorType.SESSION_ERROR
            "PDF-ERROR" -> ErrorType.PDF_ERROR
            else -> ErrorType.TECH_ERROR
        },
        navigationPath = navigation,
        effectedApi = errorMessage,
    )

    fun mapError(statusCode: String, errorMessage: String?): ErrorResponse = map(statusCode, errorMessage)
}

fun String.toErrorResponse(
    message: String? = null,
    destination: NavigationTarget = NavigationTarget.DISMISS,
): ErrorResponse = ErrorMapper.map(this, message, destination)

fun mapError(statusCode: String, defaultMessage: String?): ErrorResponse =
    ErrorMapper.map(statusCode, defaultMessage)
