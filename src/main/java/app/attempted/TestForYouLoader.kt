/*
 * Binds an exam id to the repo's test-for-you load, returning its wrapped series list when
 * invoked.
 */
package app.attempted

import com.dornerio.tbapp.models.exam.examEntitiesResponse.TestSeriesList
import com.dornerio.tbapp.models.galveVan.response.BaseResponse

class TestForYouLoader(private val repo: ExamScreenRepo, private val examId: String) {
    suspend operator fun invoke(): BaseResponse<TestSeriesList> = repo.loadTestForYou(examId)
}
