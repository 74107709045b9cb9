package com.dornerio.tbapp.network

/**
 * State of one request as the view models post it: Loading while it runs, then Success with the
 * answer or Error with what went wrong.
 */
sealed class RequestResult<out T> {

    class Loading<out T>(val data: Any?) : RequestResult<T>()

    class Success<out T>(val data: T) : RequestResult<T>() {
        val value: T get() = data
        val model: T get() = data
        operator fun invoke(): T = data
    }

    class Error<out T>(val exception: Throwable) : RequestResult<T>() {
        val error: Throwable get() = exception
        val throwable: Throwable get() = exception
        val data: Throwable get() = exception
        operator fun invoke(): Throwable = exception
    }
}
