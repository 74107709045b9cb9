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
     * The five ids go in getTestAnalysis's order: test id, projection, parent id, parent type,
     * lesson id. Failures propagate.
     */
    suspend fun run(): GetTestAnalysisData? {
        return solutionRepository.testApi().getTestAnalysis(firstId, secondId, thirdId, fourthId, fifthId)
    }

}
