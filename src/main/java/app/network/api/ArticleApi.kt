/*
 * Declares Retrofit calls for blog articles and event questions. Every method except search takes
 * its full endpoint through @Url, so the caller picks the address on each call. The list calls
 * return the raw ResponseBody and leave parsing to the caller, while search maps the reply
 * straight to an array of BlogPost.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.events.EventBlogQuestions
import com.dornerio.tbapp.models.misc.BlogPost
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ArticleApi {

    /**
     * This POST carries only query parameters and has no request body.
     */
    @POST
    fun postEventQuestions(
        @Url url: String,
        @Query("type") type: String,
        @Query("pid") pid: String
    ): Single<EventBlogQuestions>

    @GET
    fun getArticlesByCategory(
        @Url url: String,
        @Query("category") category: String,
        @Query("skip") skip: String,
        @Query("limit") limit: String,
        @Query("type") type: String
    ): Single<ResponseBody>

    @GET
    fun getArticlesByTtid(
        @Url url: String,
        @Query("ttid") ttid: String,
        @Query("skip") skip: String,
        @Query("limit") limit: String,
        @Query("type") type: String
    ): Single<ResponseBody>

    /**
     * A null exclude, which is the default, is left out of the query string.
     */
    @GET
    fun getArticleByTargetId(
        @Url url: String,
        @Query("targetId") targetId: String,
        @Query("skip") skip: String,
        @Query("limit") limit: String,
        @Query("type") type: String,
        @Query("exclude") exclude: String? = null
    ): Single<ResponseBody>

    /** Articles whose title matches [term], a page at a time. */
    @GET("blog/mobile_blog_api.php")
    fun searchArticles(
        @Query("term") term: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int
    ): Single<Array<BlogPost>>
}
