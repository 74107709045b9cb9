/*
 * Builds the row list for a course's exam screen. It fetches the course's exam content and the
 * student's targets at the same time on ioDispatcher. It then appends title rows, enrolled
 * targets, an optional ViewAllModel and content targets to the shared items list. Nothing here
 * clears items, so each first-page or next-page call adds to whatever earlier calls left.
 * buildItems returns that same list instance rather than a copy. enrolledTargets is written only
 * when the student has at least one target.
 */
package app.attempted

import android.content.res.Resources
import app.examscreen.ViewAllHelper
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.dashboard.CourseExamContentList
import com.dornerio.tbapp.models.exam.examScreen.ImgTitleViewAllModel
import com.dornerio.tbapp.models.exam.examScreen.ViewAllModel
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.students.StudentTargetsResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.repo.repositories.StudentsRepo
import com.dornerio.tbapp.repo.repositories.CourseRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class CourseExamListRepo(val resources: Resources) : BaseRepository() {

    /**
     * Holds the student's targets from the latest response that had any. It is null until then,
     * and a later response with no targets leaves it unchanged.
     */
    var enrolledTargets: List<Target>? = null
        private set
    /**
     * Mixed rows (ImgTitleViewAllModel titles, Target items, ViewAllModel) in display order. Every
     * fetch appends to this one list.
     */
    val items = mutableListOf<Any>()

    private val examContentRepo = CourseRepository(resources)
    private val studentTargetRepo = StudentsRepo()

    /**
     * Both requests start before either is awaited, so they run concurrently. If either throws,
     * its await rethrows and no rows are added. The result is items after the enrolled section and
     * then the content section have been appended.
     */
    suspend fun getCourseExamContentData(viewAllUrl: String, navTitle: String, courseId: Long) =
        withContext(ioDispatcher) {
            val examContentList = async {
                examContentRepo.getCourseExamContent(viewAllUrl, courseId)
            }
            val yourExams=
                async {
                    studentTargetRepo.getStudentTargetsResponse(viewAllUrl)
                }

            val examsData = examContentList.await()
            val studentTargetData = yourExams.await()

            buildItems(examsData, studentTargetData, navTitle)
        }

    /**
     * Appends one more page of content targets to items without a title row. The withContext block
     * evaluates to Unit, so callers read items afterwards.
     */
    suspend fun getMoreCoveredExam(navTitle: String, courseId: Long) =
        withContext(ioDispatcher) {
            val examContentList = async {
                try {
                    examContentRepo.getCourseExamContent(navTitle, courseId)
                } catch (e: Exception) {
                    throw e
                }
            }.await()
            addCourseContent(examContentList, false, "")
        }

    private fun buildItems(
        data: CourseExamContentList?,
        studentTargetsResponse: StudentTargetsResponse,
        navTitle: String,
    ): List<Any> {
        // Enrolled targets go first, so their title and view-all rows come before the content
        // section.
        addEnrolledTargets(studentTargetsResponse)
        addCourseContent(data, true, navTitle)
        return items
    }

    private fun addEnrolledTargets(studentTargetsResponse: StudentTargetsResponse) {
        // A null or empty target list adds nothing and leaves enrolledTargets as it was.
        if (!studentTargetsResponse.studentTargetsData.targets.isNullOrEmpty()) {
            items.add(createTitleModel(R.string.your_enrolled_exams))
            // toMutableList gives a separate list holding the same Target objects, so the
            // isEnrolled flag set next is visible through enrolledTargets too.
            enrolledTargets = studentTargetsResponse.studentTargetsData.targets.toMutableList()
            // map is used only for its side effect of flagging every target as enrolled. The
            // mapped list is discarded.
            studentTargetsResponse.studentTargetsData.targets.map { target ->
                target.isEnrolled = true
            }
            // When ViewAllHelper.addViewAllModels, given items and the enrolled targets, returns
            // true, a ViewAllModel row is appended next.
            if (ViewAllHelper.addViewAllModels(
                    items = items,
                    targets = enrolledTargets
                )
            ) {
                items.add(ViewAllModel())
            }
        }
    }

    private fun addCourseContent(data: CourseExamContentList?, canMoreButton: Boolean, navTitle: String) {
        // Adds nothing, not even the title, when data, its data or its targets are null or empty.
        if (data.hasTargets()) {
            // Only the first-page path passes true, so the all_title heading with the nav title
            // appears once while later pages add only targets.
            if (canMoreButton) {
                items.add(createTitleModel(R.string.all_title, navTitle))
            }
            // Null entries are dropped and the rest keep server order.
            data?.data?.targets?.forEach { target ->
                if (target != null) {
                    items.add(target)
                }
            }
        }
    }

    /**
     * Returns false for a null receiver or for any null link in the chain.
     */
    private fun CourseExamContentList?.hasTargets(): Boolean = this?.data?.targets?.isNotEmpty() ?: false

    /**
     * Joins the looked-up string and courseName with one space. For example, "All" and "Maths"
     * give "All Maths", and the default empty courseName gives "All " with a trailing space.
     */
    private fun createTitleModel(titleStringId: Int, courseName: String = "") =
        ImgTitleViewAllModel(
            title = "${resources.getString(titleStringId)} $courseName",
        )

    /** The first page of a target's courses, after the student's enrolled targets. */
    suspend fun loadExamList(targetId: String, targetName: String, page: Long): MutableList<Any> =
        getCourseExamContentData(targetId, targetName, page).toMutableList()

    /** The next page, [skip] courses on; appended to [items]. */
    suspend fun loadNextPage(targetId: String, skip: Long) = getMoreCoveredExam(targetId, skip)
}
