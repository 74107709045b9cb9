/*
 * Retrofit endpoints for current-affairs bookmarks and submissions. getBookmarks returns a Call,
 * which sends nothing until the caller executes or enqueues it; submitCurrentAffairData returns an
 * RxJava Single, which sends the request when subscribed.
 */
package services

import com.dornerio.tbapp.models.currentAffair.BookmarkResponse
import com.dornerio.tbapp.models.currentAffair.SimpleResponse
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Current-affairs bookmarks; a null filter is left out of the query. */
interface BookmarkService {
    /**
     * The leading slash resolves the path from the host root, dropping any path the base URL has.
     */
    @GET("/api/v1/current-affairs/me/bookmarks")
    fun getBookmarks(
        @Query("auth_code") authCode: String?,
        @Query("availableIds") availableIds: String?,
        @Query("availableQIds") availableQIds: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?
    ): Call<BookmarkResponse>

    /**
     * qdata and ndata travel as query parameters; this POST has no body.
     */
    @POST("/api/v1/current-affairs")
    fun submitCurrentAffairData(
        @Query("auth_code") authCode: String?,
        @Query("qdata") qdata: String?,
        @Query("ndata") ndata: String?
    ): Single<SimpleResponse>
}
