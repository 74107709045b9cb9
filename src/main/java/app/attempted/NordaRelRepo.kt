package app.attempted

import android.content.res.Resources
import androidx.annotation.StringRes
import app.examscreen.ViewAllHelper
import app.onboarding.OnboardingRepository
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.common.DeleteTargetResponse
import com.dornerio.tbapp.models.common.PostTargetResponse
import com.dornerio.tbapp.models.dashboard.examsCovered.CoveredExamsResponse
import com.dornerio.tbapp.models.exam.examScreen.ImgTitleViewAllModel
import com.dornerio.tbapp.models.exam.examScreen.ViewAllModel
import com.dornerio.tbapp.models.onboarding.PopularCourses
import com.dornerio.tbapp.models.students.StudentTargetsResponse
import com.dornerio.tbapp.models.suggestedTargets.SuggestedTargetsResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.repo.repositories.StudentsRepo
import com.dornerio.tbapp.repo.repositories.CourseRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Repository responsible for fetching and aggregating data for "Explore More Exams".
 * Handles: covered exams, student enrolled exams, popular courses, suggested targets.
 */
class NordaRelRepo(
    private val resources: Resources,
) : BaseRepository() {

    private val coveredExamsRepo = CourseRepository(resources)
    private val targetsRepo = StudentsRepo()
    private val popularCoursesRepo = OnboardingRepository()
    private val targetApi = TargetApiService(resources)

    var enrolledTargets: MutableList<Any>? = null
        private set

    /**
     * Fetches + combines all sections needed for the Explore More Exams screen.
     * Runs the requests in parallel on [ioDispatcher].
     */
    suspend fun getExamsData(): List<Any> {
        return withContext(ioDispatcher) {
            // All four requests run concurrently, and the awaits only fix the order of the
            // arguments. If one request throws, the others are cancelled and the exception leaves
            // getExamsData.
            val coveredDeferred = async { coveredExamsRepo.getCoveredExams(true) }
            val studentTargetsDeferred = async { targetsRepo.getStudentTargetsResponse() }
            val popularCoursesDeferred = async { popularCoursesRepo.fetchPopularCourses("") }
            val suggestedTargetsDeferred = async {
                // The enrolled IDs are not known yet because the student targets are fetched in
                // parallel, so an empty list is sent.
                targetsRepo.getSuggestedTargets(suggestedTargetList = arrayListOf())
            }

            buildItems(
                coveredExamsResponse = coveredDeferred.await() ?: CoveredExamsResponse(),
                studentTargetResponse = studentTargetsDeferred.await(),
                popularCoursesResult = popularCoursesDeferred.await(),
                suggestedTargetsResponse = suggestedTargetsDeferred.await()
            )
        }
    }

    /**
     * Builds the final list for rendering, in this section order:
     * 1) Your Enrolled Exams (with optional ViewAll)
     * 2) Popular Courses
     * 3) Suggested Targets
     * 4) Explore More (List<SuperGroup>)
     */
    private fun buildItems(
        coveredExamsResponse: CoveredExamsResponse,
        studentTargetResponse: StudentTargetsResponse,
        popularCoursesResult: PopularCourses,
        suggestedTargetsResponse: SuggestedTargetsResponse,
    ): List<Any> {
        // If every section is empty, an empty list is returned.
        val items = ArrayList<Any>()

        // 1) Your Enrolled Exams
        val yourEnrolledTargets = studentTargetResponse.studentTargetsData.targets
        enrolledTargets = null
        val hasEnrolled = !yourEnrolledTargets.isNullOrEmpty()
        if (hasEnrolled) {
            items.add(createTitleItem(R.string.your_enrolled_exams))

            // mark all as enrolled
            yourEnrolledTargets?.forEach { it.isEnrolled = true }
            // This is a copy taken after every target was flagged enrolled. appendViewAll reads it
            // later. It stays null until a fetch returns enrolled targets, and a fetch with none
            // resets it to null.
            enrolledTargets = yourEnrolledTargets?.toMutableList()

            // let the helper decide whether a "ViewAll" marker is needed (limit 3)
            if (ViewAllHelper.shouldAddViewAll(3, items, enrolledTargets)) {
                items.add(ViewAllModel())
            }
        }

        // 2) Popular Courses
        val popularItems = popularCoursesResult.data?.targets
        val hasPopular = !popularItems.isNullOrEmpty()
        if (hasPopular) {
            items.add(createTitleItem(R.string.popular_exam))
            // The whole data object is added as one item rather than one item per target.
            popularCoursesResult.data?.let { items.add(it) }
        }

        // 3) Suggested Targets
        val suggestedItems = suggestedTargetsResponse.targetsData?.targets
        val hasSuggested = !suggestedItems.isNullOrEmpty()
        if (hasSuggested) {
            items.add(createTitleItem(R.string.suggested_exams))
            suggestedTargetsResponse.targetsData?.let { items.add(it) }
        }

        // 4) Explore More
        val hasExplore = coveredExamsResponse.data?.superGroup?.isNotEmpty() == true
        if (hasExplore) {
            items.add(createTitleItem(R.string.explore_more_exam))
            // Null super groups are skipped; each remaining group becomes its own item.
            coveredExamsResponse.data?.superGroup?.forEach { group -> group?.let { items.add(it) } }
        }

        return items
    }

    private fun createTitleItem(@StringRes titleRes: Int) =
        ImgTitleViewAllModel(
            title = resources.getString(titleRes)
        )

    /**
     * Appends a ViewAll marker to [itemsList] when the helper decides one is needed.
     * A [totalResultSize] of -1 uses the number of enrolled targets instead.
     */
    fun appendViewAll(totalResultSize: Int, itemsList: MutableList<Any>): List<Any> {
        // If enrolledTargets is still null, the -1 sentinel passes null on to the helper.
        val resultSize = if (totalResultSize == -1) enrolledTargets?.size else totalResultSize

        if (ViewAllHelper.shouldAddViewAll(resultSize, itemsList, enrolledTargets)) {
            itemsList.add(ViewAllModel())
        }
        // This is the same list instance that was passed in, mutated in place.
        return itemsList
    }

    suspend fun deleteTarget(url: String?): DeleteTargetResponse = targetApi.deleteTarget(url)

    suspend fun postTarget(url: String?): PostTargetResponse = targetApi.postTarget(url)
}
