/*
 * Sealed result type for repository calls: Success holds a possibly null value, and each error
 * case uses Nothing so it fits any ResultWrapper<T>.
 */
package com.dorridex.infinity.data

sealed class ResultWrapper<out T> {
    data class Success<T>(val value: T?) : ResultWrapper<T>()

    data class GenericError(
        val exception: Throwable,
        val message: String? = exception.localizedMessage
    ) : ResultWrapper<Nothing>()


    data class MaintenanceError(
        val title: String,
        val message: String
    ) : ResultWrapper<Nothing>()

    object VkeyError : ResultWrapper<Nothing>()

    object NetworkError : ResultWrapper<Nothing>()
}
