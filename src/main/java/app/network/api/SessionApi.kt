/*
 * Declares one RxJava Single call that starts a session by posting the application and the active
 * session token as query parameters.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.session.SessionResponse
import retrofit2.http.POST
import retrofit2.http.Query

interface SessionApi {

    @POST("/api/v2/students/session")
    fun startSession(
        @Query("application") application: String,
        @Query("activeSessionToken") activeSessionToken: String
    ): Single<SessionResponse>
}
