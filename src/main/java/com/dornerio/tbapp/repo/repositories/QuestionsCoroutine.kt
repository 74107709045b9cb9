/*
 * Fetches a student test result as a QuestionsResponse with one suspend call on the repository's
 * test API, passing seven constructor strings.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tests.solutions.questionsResponse.QuestionsResponse

internal class QuestionsCoroutine(
        private val solutionRepository: WelnoNexRepo,
        private val testId:String,
        private val filter:String,
        private val projection:String,
        private val testLang:String,
        private val parentId:String,
        private val parentType:String,
        private val lessonId:String

) {

    suspend fun run(): QuestionsResponse? {
        // The seven strings go in constructor order; exceptions propagate uncaught.
        return solutionRepository.testApi().getStudentTestResult(
                testId, filter, projection, testLang, parentId, parentType, lessonId
        )
    }

}
