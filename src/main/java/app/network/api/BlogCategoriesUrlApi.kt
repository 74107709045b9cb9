/*
 * Declares a Retrofit GET that requests blog categories from a caller-supplied URL with a type
 * query, and emits the parsed result once as an RxJava Single.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.events.EventGsonBlogCategories
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface BlogCategoriesUrlApi {

    @GET
    fun getBlogCategories(@Url url:String, @Query("type") type: String): Single<EventGsonBlogCategories>
}
