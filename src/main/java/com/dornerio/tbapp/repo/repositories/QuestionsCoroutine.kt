package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tests.solutions.questionsResponse.QuestionsResponse

internal class QuestionsCoroutine(
        private val solutionRepository: WelnoNexRepo,
        private val firstId:String,
        private val secondId:String,
        private val thirdId:String,
        private val fourthId:String,
        private val fifthId:String,
        private val sixthId:String,
        private val seventhId:String

) {

    suspend fun run(): QuestionsResponse? {
        // All seven ids are passed positionally, so swapped constructor arguments reach the wrong
        // parameters without error; exceptions are not caught.
        return solutionRepository.testApi().getStudentTestResult(
                firstId, secondId, thirdId, fourthId, fifthId, sixthId, seventhId
        )
    }

}
