package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.events.EventBlogQuestions
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ArticleApi {

    @POST
    fun postEventQuestions(
        @Url url: String,
        @Path("studentId") studentId: String,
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

    @GET
    fun getArticleByTargetId(
        @Url url: String,
        @Query("targetId") targetId: String,
        @Query("skip") skip: String,
        @Query("limit") limit: String,
        @Query("type") type: String,
        @Query("exclude") exclude: String? = null
    ): Single<ResponseBody>
}
