/*
 * Returns the mini analysis for the id and flag fixed at construction, each time the instance is
 * invoked.
 */
package testpromotion

import com.dornerio.tbapp.models.tests.miniAnalysis.MiniAnalysisResponse

class MiniAnalysisCoroutine(
    private val repo: PromotionRepository,
    private val id: String,
    private val flag: Boolean
) {
    operator suspend fun invoke(): MiniAnalysisResponse {
        return repo.scholarshipApi.getMiniAnalysis(id, flag)
    }
}
