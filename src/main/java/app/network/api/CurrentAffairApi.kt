/*
 * Declares Retrofit calls that read a user's current-affairs bookmarks within a date range and
 * submit current-affairs data, both authorised by an auth_code query value.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.currentAffair.BookmarkResponse
import com.dornerio.tbapp.models.currentAffair.SimpleResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CurrentAffairApi {
    /**
     * Returns a plain Call, so nothing is sent until the caller runs execute or enqueue, and a
     * given Call can run only once.
     */
    @GET("/api/v1/current-affairs/me/bookmarks")
    fun getBookmarks(
            @Query("auth_code") authCode: String,
            @Query("availableIds") availableIds: String,
            @Query("availableQIds") availableQIds: String,
            @Query("startDate") startDate: String,
            @Query("endDate") endDate: String,
    ): Call<BookmarkResponse>

    @POST("/api/v1/current-affairs")
    fun submitCurrentAffairData(
        @Query("auth_code") authCode: String,
        @Query("qdata") qdata: String,
        @Query("ndata") ndata: String,
    ): Single<SimpleResponse>
}
