/*
 * Waits for a pending test analysis, then passes its subject analysis to the doubt API's
 * embedDoubt.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.doubts.DoubtsResponseOnAnalysis
import com.dornerio.tbapp.models.tests.analysis2.analysis.GetTestAnalysisData
import kotlinx.coroutines.Deferred

internal class TestAnalysisSubjectsCoroutine(
        private val solutionRepository: WelnoNexRepo,
        private val analysis: Deferred<GetTestAnalysisData>
) {

    suspend fun run(): DoubtsResponseOnAnalysis {
        val repo = solutionRepository.doubtApi()
        // await suspends until analysis finishes; !! throws NullPointerException if data, ts or
        // subjectAnalysis is null.
        return repo.embedDoubt(analysis.await().data?.ts?.subjectAnalysis!!, "")
    }

}
