package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.events.EventGsonBlogCategories
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 *  The EventApi interface defines the methods for interacting with event-related endpoints.
 */
interface EventApi {

    @GET
    fun getEventBlogCategories(
        @Url url:String,
        @Query("type") eventId: String): Single<EventGsonBlogCategories>

}
