/*
 * Sends the stored session token with the platform name through one shared instance, which
 * getInstance builds lazily with a lock and a volatile field, and returns the server's answer as a
 * Single.
 */
package com.dornerio.tbapp.repo.repositories

import app.network.api.SessionApi
import com.dornerio.tbapp.models.session.SessionResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import io.reactivex.Single

/** Renews the student's session: the server answers with the active session token or asks to log out. */
class BaseSessionRepository private constructor() : BaseRepository() {

    private val sessionApi = retrofit.create(SessionApi::class.java)

    fun getSession(): Single<SessionResponse> =
        sessionApi.startSession(APPLICATION, MySharedPreferences.getSessionToken())

    companion object {
        private const val APPLICATION = "android"

        @Volatile
        private var instance: BaseSessionRepository? = null

        // The second null check inside the lock stops two threads that both read null from each
        // building an instance.
        @JvmStatic
        fun getInstance(): BaseSessionRepository =
            instance ?: synchronized(this) { instance ?: BaseSessionRepository().also { instance = it } }
    }
}
