/*
 * Declares Retrofit endpoints for a student's blog vault: fetching one post, uploading post
 * metadata, syncing against known and deleted post ids, and deleting posts. The calls return
 * RxJava 2 Singles, so the Retrofit instance needs an RxJava 2 call adapter, and a non-2xx reply
 * reaches the subscriber as an error.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.events.EventBlogQuestions
import com.dornerio.tbapp.models.events.EventSyncBlogPosts
import com.dornerio.tbapp.models.misc.BlogPostMetaData
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BlogVaultApi {

    /**
     * The body comes back unparsed for the caller to read, and it must be closed after reading so
     * the connection is released.
     */
    @GET("blog/mobile_blog_api.php")
    fun getBlogPost(
        @Query("id") postId: String,
        @Query("type") type: String
    ): Single<ResponseBody>

    @POST("api/v1/students/{studentId}/vault/multiple")
    fun uploadBlogPosts(
        @Path("studentId") studentId: String,
        @Query("type") type: String,
        @Body blogPosts: Array<BlogPostMetaData>
    ): Single<EventBlogQuestions>

    @GET("api/v1/students/{studentId}/vault")
    fun syncBlogPosts(
        @Path("studentId") studentId: String,
        @Query("availablePids") availablePids: String,
        @Query("deletedPids") deletedPids: String,
        @Query("type") type: String,
        @Query("limit") limit: String
    ): Single<EventSyncBlogPosts>

    @POST("api/v1/students/{studentId}/vault/delete")
    fun deleteBlogPosts(
        @Path("studentId") studentId: String,
        @Query("type") type: String,
        @Query("pids") deletedBlogIds: String
    ): Single<EventBlogQuestions>
}
