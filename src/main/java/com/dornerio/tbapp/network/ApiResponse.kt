/*
 * Wraps a Retrofit call's outcome in a sealed result and lets services return it as LiveData.
 * LiveDataCallAdapterFactory claims only LiveData<ApiResponse<T>> return types. Its adapter
 * enqueues the call the first time the LiveData gets an active observer, and the callback posts
 * ApiResponse.create of either the Response or the Throwable. create sorts a response into error,
 * empty or success.
 */
package com.dornerio.tbapp.network

import androidx.lifecycle.LiveData
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/** The outcome of a call that a service returns as LiveData<ApiResponse<T>>. */
sealed class ApiResponse<T> {
    companion object {
        /**
         * A throwable with no message still yields an error, with a fixed fallback text.
         */
        fun <T> create(error: Throwable): ApiErrorResponse<T> =
            ApiErrorResponse(error.message ?: "unknown error")

        fun <T> create(response: Response<T>): ApiResponse<T> {
            if (!response.isSuccessful) {
                // The error body is read once. A missing or empty body falls back to the HTTP
                // status message.
                val message = response.errorBody()?.string()
                return ApiErrorResponse(if (message.isNullOrEmpty()) response.message() else message)
            }
            val body = response.body()
            // A 204 or a null body becomes ApiEmptyResponse, so ApiSuccessResponse holds a
            // non-null body.
            return if (body == null || response.code() == 204) ApiEmptyResponse() else ApiSuccessResponse(body)
        }
    }
}

/** A 204 or empty answer. */
class ApiEmptyResponse<T> : ApiResponse<T>()

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()

data class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>()

/** Lets a Retrofit service method return LiveData<ApiResponse<T>>: the call runs when the LiveData becomes active. */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit ask the next factory, such as the RxJava one.
        if (getRawType(returnType) != LiveData::class.java) return null
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(observableType) != ApiResponse::class.java) return null
        require(observableType is ParameterizedType) { "ApiResponse must be parameterized" }
        return LiveDataCallAdapter<Any>(getParameterUpperBound(0, observableType))
    }

    private class LiveDataCallAdapter<R>(private val responseType: Type) :
        CallAdapter<R, LiveData<ApiResponse<R>>> {
        override fun responseType() = responseType

        override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> = object : LiveData<ApiResponse<R>>() {
            private val started = AtomicBoolean(false)

            override fun onActive() {
                // compareAndSet makes the call run once. Later activations, for example after a
                // rotation, keep the last posted value instead of requesting again.
                if (!started.compareAndSet(false, true)) return
                call.enqueue(object : Callback<R> {
                    override fun onResponse(call: Call<R>, response: Response<R>) {
                        postValue(ApiResponse.create(response))
                    }

                    override fun onFailure(call: Call<R>, throwable: Throwable) {
                        postValue(ApiResponse.create(throwable))
                    }
                })
            }
        }
    }
}
