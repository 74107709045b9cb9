/*
 * Declares Retrofit suspend calls that post a doubt, fetch the similar list for a doubt, and send
 * feedback on that list. Posting and fetching both parse into BaseResponse of DraftDoubtResponse.
 */
package app.network.api

import com.dornerio.tbapp.models.doubts.FeedbackBody
import com.dornerio.tbapp.models.doubts.FeedbackResponse
import com.dornerio.tbapp.models.doubts.PostDoubtBody
import com.dornerio.tbapp.models.doubts.calteBex.DraftDoubtResponse
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import retrofit2.http.*

interface DoubtSimilarApi {

    // Same path and body type as DoubtApi.postDoubt.
    @POST("api/v2.1/doubt")
    suspend fun postDoubt(@Body body: PostDoubtBody): BaseResponse<DraftDoubtResponse>

    @GET("api/v2.1/doubt/{doubtId}/similar")
    suspend fun getCalteBex(
        @Path("doubtId") doubtId: String,
    ): BaseResponse<DraftDoubtResponse>

    // This has the same path as getCalteBex but uses POST with a FeedbackBody instead of GET.
    @POST("api/v2.1/doubt/{doubtId}/similar")
    suspend fun postSimilarDoubtFeedback(
        @Path("doubtId") doubtId: String,
        @Body body: FeedbackBody
    ): FeedbackResponse
}
