/*
 * Exposes the FeedbackService endpoints through the inherited Retrofit instance, mixing suspend
 * calls with Rx Singles. Each method unpacks its request parameter object into separate service
 * arguments. The feedback form response is reshaped into a map from each rating value to the form
 * that lists it, so a caller can look up which form applies to a given rating.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.commonFeedback.FeedbackEntity
import com.dornerio.tbapp.models.commonFeedback.FeedbackForm
import com.dornerio.tbapp.models.commonFeedback.Feedbacks
import com.dornerio.tbapp.models.commonFeedback.Form
import com.dornerio.tbapp.models.feedback.FeedbackEntityRequestBody
import com.dornerio.tbapp.models.feedback.FeedbackFormRequestParams
import com.dornerio.tbapp.models.feedback.FeedbackRequestParams
import com.dornerio.tbapp.models.tests.LikeDislikeOnSolutionPostResponse
import com.dornerio.tbapp.network.BaseRepository
import io.reactivex.Single
import app.network.api.FeedbackService
import java.util.HashMap

class FeedbackRepository : BaseRepository() {
    private val service = retrofit.create(FeedbackService::class.java)

    /**
     * Walks every form and every rating in it. If two forms list the same rating, the later form
     * wins. Missing data, missing forms or empty rating lists add nothing, so the result may be an
     * empty map. Example: form A with ratings [1,2] and form B with [2,3] give {1:A, 2:B, 3:B}.
     */
    private fun createRateFormMap(feedbackForm: FeedbackForm): HashMap<Int, Form> {
        val formMap = HashMap<Int, Form>()
        if (feedbackForm.data != null && feedbackForm.data?.forms != null && feedbackForm.data?.forms?.size!! > 0) {
            val formList = feedbackForm.data?.forms
            if (formList != null) {
                for (form in formList) {
                    if (form.ratings != null && form.ratings?.size!! > 0) {
                        for (rating in form.ratings!!) {
                            formMap[rating] = form
                        }
                    }
                }
            }
        }
        return formMap
    }

    suspend fun loadFeedbacks(feedbackParams: FeedbackRequestParams): Feedbacks = service.getFeedbacks(feedbackParams.docId, feedbackParams.collection, feedbackParams.type, feedbackParams.innerType)

    /**
     * The conversion runs inside the Single's chain, so subscribers receive only the rating map
     * and never the raw FeedbackForm.
     */
    fun fetchFeedbackForm(feedbackFormRequestParams: FeedbackFormRequestParams): Single<HashMap<Int, Form>> = service.getFeedbackForm(feedbackFormRequestParams.docId, feedbackFormRequestParams.collection, feedbackFormRequestParams.type).map { createRateFormMap(it) }

    fun observeFeedbacks(feedbackRequestParams: FeedbackRequestParams) = service.getFeedbacksRx(
        feedbackRequestParams.docId,
        feedbackRequestParams.collection,
        feedbackRequestParams.type,
        feedbackRequestParams.innerType
    )

    fun submitFeedbackEntity(feedbackEntityRequestBody: FeedbackEntityRequestBody) = service.postFeedbackEntity(feedbackEntityRequestBody)

    suspend fun likeDislikeSolution(entity_id: String, entity_type: String, inner_type: String): LikeDislikeOnSolutionPostResponse = service.upVoteQuestion(entity_id, entity_type, inner_type)
}
