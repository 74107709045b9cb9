package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.selvoLia.download.VideoLicenseResponse
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Path

interface VideoLicenseService {

    /**
     * This method is not suspending and returns a Single. All five identifiers are
     * required, with no defaults.
     */
    @GET("api/v2/entity/{videoId}/offline")
    fun getVideoLicense(
        @Path("videoId") videoId: String,
        @Query("classId") classId: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String,
        @Query("lessonId") lessonId: String,
    ): Single<VideoLicenseResponse>

}
