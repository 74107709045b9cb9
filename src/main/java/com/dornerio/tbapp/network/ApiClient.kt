package com.dornerio.tbapp.network

import retrofit2.Retrofit

/** The app's one Retrofit instance, for code that is not a [BaseRepository]. */
object ApiClient {

    @JvmStatic
    fun getClient(): Retrofit = BaseRepository.sharedRetrofit()
}
