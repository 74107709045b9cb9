package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.feedback.FeedbackRequestParams
import io.reactivex.Single

/** The feedback entries one document has, as a list a screen shows. */
class FeedbackRepo(private val params: FeedbackRequestParams) {
    fun getFeedbackItems(): Single<List<Any>> =
        FeedbackRepository().observeFeedbacks(params).map { it.data.orEmpty() }
}
