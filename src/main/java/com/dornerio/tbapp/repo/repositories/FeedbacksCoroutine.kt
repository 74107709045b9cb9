/*
 * Fetches Feedbacks for one document with a single suspend call on the repository's test API.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.commonFeedback.Feedbacks

internal class FeedbacksCoroutine(
        private val solutionRepository: WelnoNexRepo,
        private val docId: String,
        private val parentId:String,
        private val parentType:String,
        private val lessonId: String

) {

    suspend fun run(): Feedbacks {
        // Arguments two to four are fixed; only docId and the parent and lesson ids vary per
        // instance.
        return solutionRepository.testApi().getFeedbacks(
                docId,
                "tests",
                "tests",
                "",
                parentId,
                parentType,
                lessonId
        )
    }

}
