/*
 * Retrofit endpoints for recommended quizzes and recommended live quizzes, both called from
 * coroutines. Filter parameters are passed through the query map as already-encoded values, and
 * only the quiz list pages with skip and limit.
 */
package app.quizzes

import com.dornerio.tbapp.android.ui.activities.quizzes.models.LiveQuizzesResponse
import com.dornerio.tbapp.models.dailyQuiz.model.QuizzesResponse
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface QuizzesApi {
    @GET("api/v2/quizzes/recommended")
    suspend fun getRecommendedQuizzes(
        @QueryMap(encoded = true) params: Map<String, String>,
        @Query("skip") skip:Int,
        @Query("limit") limit:Int
    ): QuizzesResponse

    @GET("api/v2/live-quizzes/recommended")
    suspend fun getRecommendedLiveQuizzes(
        @QueryMap(encoded = true) params: Map<String, String>
    ): LiveQuizzesResponse
}
