/*
 * Fetches current-affairs questions for a date and language; the LiveData return type needs a
 * matching Retrofit call adapter.
 */
package app.network.api

import androidx.lifecycle.LiveData
import com.dornerio.tbapp.models.currentAffair.Question
import com.dornerio.tbapp.network.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface CurrentAffairApi2 {

    @GET("/ca-api/v1/{date}/{lang}/ques.json")
    fun getCurrentAffairQuestions(
        @Path("date") date: String,
        @Path("lang") lang: String
    ): LiveData<ApiResponse<List<Question>>>
}
