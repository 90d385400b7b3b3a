/*
 * Models what a screen shows: success with data, an error with a status code and optional message,
 * or loading.
 */
package result

sealed class UiState<out T> {
    data class UiSuccess<T>(val data: T) : UiState<T>() {
        override fun toString() = "Success(data=$data)"
    }

    data class UiError(val statusCode: String, val message: String?) : UiState<Nothing>() {
        override fun toString() = "Error(statusCode=$statusCode, message=$message)"
    }

    /**
     * An object, so every loading state is the same single instance.
     */
    object UiLoading : UiState<Nothing>()

    override fun toString(): String = when (this) {
        is UiSuccess<*> -> "Success[data=$data]"
        is UiError -> "Error[exception=$statusCode]"
        UiLoading -> "Loading"
    }
}
