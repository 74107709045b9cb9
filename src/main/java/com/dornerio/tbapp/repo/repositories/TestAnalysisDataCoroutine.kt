package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tests.analysis2.analysis.GetTestAnalysisData

internal class TestAnalysisDataCoroutine(
        private val solutionRepository: WelnoNexRepo,
        private val testId:String,
        private val projection:String,
        private val parentId:String,
        private val parentType:String,
        private val lessonId:String

) {

    /**
     * The five ids go in getTestAnalysis's order: test id, projection, parent id, parent type,
     * lesson id. Failures propagate.
     */
    suspend fun run(): GetTestAnalysisData? {
        return solutionRepository.testApi().getTestAnalysis(testId, projection, parentId, parentType, lessonId)
    }

}
