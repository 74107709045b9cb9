/*
 * Posts video progress records to one sync endpoint in two forms: a suspend function and an RxJava
 * Single.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.misc.VideoModuleProgressResponse
import com.dornerio.tbapp.models.misc.VideoProgress
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.ArrayList

interface VideoProgressService {

    /**
     * The whole list becomes the JSON body. The Rx form below also accepts null in its signature,
     * but Retrofit throws on a null body.
     */
    @POST("api/v2/videos/app-sync")
    suspend fun syncVideoProgress(
        @Body videoProgress: ArrayList<VideoProgress>
    ): VideoModuleProgressResponse

    /**
     * This method is not suspending. It returns a Single.
     */
    @POST("api/v2/videos/app-sync")
    fun syncVideoProgressRx(
        @Body videoProgress: List<VideoProgress>?
    ): Single<VideoModuleProgressResponse>

}
