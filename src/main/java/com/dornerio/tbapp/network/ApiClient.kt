package com.dornerio.tbapp.network

import okhttp3.Interceptor
import retrofit2.Retrofit

/**
 * The app's one Retrofit instance, for code that is not a [BaseRepository]. The app adds the
 * interceptors its requests need (network.ApiHeaderInterceptor: token, client and language) to
 * [interceptors] at start-up, before the first request builds the client.
 */
object ApiClient {

    @JvmStatic
    val interceptors: MutableList<Interceptor> = mutableListOf()

    @JvmStatic
    fun getClient(): Retrofit = BaseRepository.sharedRetrofit()
}
