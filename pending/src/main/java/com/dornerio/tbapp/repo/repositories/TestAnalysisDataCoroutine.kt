package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tests.analysis2.analysis.GetTestAnalysisData

internal class TestAnalysisDataCoroutine(
        private val solutionRepository: WelnoNexRepo,
        private val firstId:String,
        private val secondId:String,
        private val thirdId:String,
        private val fourthId:String,
        private val fifthId:String

) {

    /**
     * The five ids are passed by name, so their order here need not match getTestAnalysis's
     * parameter order. Failures propagate.
     */
    suspend fun run(): GetTestAnalysisData {
        return solutionRepository.testApi().getTestAnalysis(
                firstId = firstId,
                secondId = secondId,
                thirdId = thirdId,
                fourthId = fourthId,
                fifthId =fifthId)
    }

}
