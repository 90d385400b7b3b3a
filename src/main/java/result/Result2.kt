/*
 * Holds an operation's outcome as either Success carrying data or Failure carrying an exception.
 */
package result

sealed class Result2<out T> {
    data class Success<T>(val data: T) : Result2<T>() {
        override fun toString() = "Success(data=$data)"
    }

    /**
     * Typed Result2<Nothing>, so through the covariant out T a Failure fits any Result2<T>.
     */
    data class Failure(val exception: Exception) : Result2<Nothing>() {
        override fun toString() = "Error(exception=$exception)"
    }

    override fun toString(): String = when (this) {
        is Success<*> -> "Success[data=$data]"
        is Failure -> "Error[exception=$exception]"
    }
}
