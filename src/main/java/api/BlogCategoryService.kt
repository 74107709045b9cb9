package api

import com.dornerio.tbapp.models.events.EventGsonBlogCategories
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** The blog's category tree, from the blog host's address given per call. */
interface BlogCategoryService {
    @GET
    fun getData(@Url url: String, @Query("type") type: String): Single<EventGsonBlogCategories>
}
