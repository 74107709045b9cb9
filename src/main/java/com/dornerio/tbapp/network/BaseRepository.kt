package com.dornerio.tbapp.network

import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import network.ApiHeaderInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Base of the app's repositories: one shared Retrofit client for the API and the dispatcher that
 * network calls run on. The API's base URL is a setting: the system property [BASE_URL_PROPERTY],
 * else [DEFAULT_BASE_URL]. The blog server's address is one too: [BLOG_API_URL_PROPERTY], else the
 * address the calling repository gives.
 */
open class BaseRepository {

    @get:JvmName("retrofit")
    val retrofit: Retrofit
        get() = getRetrofit()

    @get:JvmName("ioDispatcher")
    val ioDispatcher: CoroutineDispatcher
        get() = Dispatchers.IO

    fun getRetrofit(): Retrofit = sharedRetrofit()

    fun getIoDispatcher(): CoroutineDispatcher = ioDispatcher

    companion object {
        const val BASE_URL_PROPERTY = "api.base.url"
        const val DEFAULT_BASE_URL = "https://api.app.example/"

        private var client: Retrofit? = null

        @JvmStatic
        fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL

        const val BLOG_API_URL_PROPERTY = "blog.api.url"

        @JvmStatic
        fun blogApiUrl(default: String): String = System.getProperty(BLOG_API_URL_PROPERTY) ?: default

        @JvmStatic
        @Synchronized
        fun sharedRetrofit(): Retrofit {
            val url = baseUrl()
            client?.let { if (it.baseUrl().toString() == url) return it }
            val http = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(ApiHeaderInterceptor())
            return Retrofit.Builder()
                .baseUrl(url)
                .client(http.build())
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .build()
                .also { client = it }
        }
    }
}
