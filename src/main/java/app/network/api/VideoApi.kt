/*
 * Retrofit endpoints for video listings, name search and single videos; every member returns an
 * RxJava Single.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.misc.SearchVideos
import com.dornerio.tbapp.models.misc.Videos
import com.dornerio.tbapp.models.video.VideoResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface VideoApi {

    /**
     * Three overloads share this URL: no filter, categoryId, or categoryId plus targetId, each
     * sending showInVideosPage=true unless the caller passes false.
     */
    @GET("api/v2_1/entities/videos")
    fun getVideosFromCategory(@Query("showInVideosPage") showInVideosPage: Boolean = true): Single<Videos>

    @GET("api/v2_1/entities/videos")
    fun getVideosFromCategory(
        @Query("categoryId") categoryId: String,
        @Query("showInVideosPage") showInVideosPage: Boolean = true
    ): Single<Videos>


    @GET("api/v2_1/entities/videos")
    fun getVideosFromCategory(
        @Query("categoryId") categoryId: String,
        @Query("targetId") targetId: String,
        @Query("showInVideosPage") showInVideosPage: Boolean = true
    ): Single<Videos>

    @GET("api/v2_1/entities/videosearch")
    fun searchVideos(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("name") name: String,
        @Query("categoryId") categoryId: String
    ): Single<SearchVideos>

    /**
     * Same search URL as searchVideos without the categoryId query, e.g. skip=0&limit=20&name=x.
     */
    @GET("api/v2_1/entities/videosearch")
    fun searchVideosByName(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("name") name: String
    ): Single<SearchVideos>

    @GET("api/v2_1/videos/{videoId}")
    fun getVideo(@Path("videoId") videoId: String): Single<VideoResponse>
}
