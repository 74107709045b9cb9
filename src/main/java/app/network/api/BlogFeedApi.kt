/*
 * Declares Retrofit GETs for a blog feed and its categories, each aimed at a URL the caller
 * supplies. The feed calls hand back the raw body for the caller to parse, while the categories
 * call is converted into a model.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.events.EventGsonBlogCategories
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface BlogFeedApi {

    /**
     * The body arrives unparsed as a ResponseBody, so the subscriber must read and close it; skip
     * and limit are strings sent exactly as given.
     */
    @GET
    fun getBlogFeed(@Url url:String, @Query("ttid") ttid:String,
                    @Query("skip") skip: String,
                    @Query("limit") limit: String,
                    @Query("type") type:String): Single<ResponseBody>

    /**
     * Same request as getBlogFeed, but keyed by skey instead of ttid.
     */
    @GET
    fun getBlogFeedBySkey(@Url url:String, @Query("skey") skey:String,
                    @Query("skip") skip: String,
                    @Query("limit") limit: String,
                    @Query("type") type:String): Single<ResponseBody>

    @GET
    fun getBlogCategories(@Url url:String, @Query("type") type: String): Single<EventGsonBlogCategories>
}
