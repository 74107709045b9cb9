/*
 * Binds an exam id to the repo's recommended-test load, callable as a suspend function.
 */
package app.attempted

import com.dornerio.tbapp.models.exam.examScreen.RecommendedTestExamScreen
import com.dornerio.tbapp.models.galveVan.response.BaseResponse

class RecommendedTestLoader(private val repo: ExamScreenRepo, private val examId: String) {
    suspend operator fun invoke(): BaseResponse<RecommendedTestExamScreen> =
        repo.loadRecommendedTests(examId)
}
