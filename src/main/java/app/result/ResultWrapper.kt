package app.result

/** The outcome of a request handed to a callback: its data, or what went wrong. */
sealed class ResultWrapper<out T> {
    class Success<out T>(val data: T) : ResultWrapper<T>()

    class Error(val exception: Throwable) : ResultWrapper<Nothing>()
}
