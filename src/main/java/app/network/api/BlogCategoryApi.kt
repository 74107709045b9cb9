/*
 * Declares one Retrofit call that fetches blog categories of a given type from a URL the caller
 * supplies.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.events.EventGsonBlogCategories
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface BlogCategoryApi {

    @GET
    fun getBlogCategories(@Url url: String, @Query("type") type: String):
            Single<EventGsonBlogCategories>
}
