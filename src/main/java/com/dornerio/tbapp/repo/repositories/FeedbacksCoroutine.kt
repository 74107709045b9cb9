package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.commonFeedback.Feedbacks

internal class FeedbacksCoroutine(
        private val solutionRepository: WelnoNexRepo,
        private val firstId: String,
        private val secondId:String,
        private val thirdId:String,
        private val fourthId: String

) {

    suspend fun run(): Feedbacks {
        // Arguments are positional: the two "tests" strings and the empty string fill the second
        // to fourth parameters, so order matters.
        return solutionRepository.testApi().getFeedbacks(
                firstId,
                "tests",
                "tests",
                "",
                secondId,
                thirdId,
                fourthId
        )
    }

}
