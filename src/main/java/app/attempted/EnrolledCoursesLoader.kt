/*
 * Fetches enrolled courses for one exam through the repo's exam service.
 */
package app.attempted

import com.dornerio.tbapp.models.exam.enrolled.ExamEnrolledCoursesResponse

class EnrolledCoursesLoader(private val repo: ExamScreenRepo, private val examId: String) {
    /**
     * repo.currentTarget() is read on every invoke, not at construction.
     */
    suspend operator fun invoke(): ExamEnrolledCoursesResponse =
        repo.examService.getEnrolledCourses(
            examId,
            "NonCuratedTopic",
            repo.currentTarget(),
            true
        )
}
