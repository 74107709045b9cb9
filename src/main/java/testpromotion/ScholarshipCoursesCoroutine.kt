/*
 * Fetches scholarship promo courses for the id given at construction, in one suspending call per
 * invocation.
 */
package testpromotion

import com.dornerio.tbapp.models.course.allCourses.PopularCoursesResponse

class ScholarshipCoursesCoroutine(
    private val repo: PromotionRepository,
    private val id: String
) {
    operator suspend fun invoke(): PopularCoursesResponse {
        return repo.scholarshipApi.getScholarshipPromo(id)
    }
}
