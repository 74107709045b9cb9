/*
 * Fetches onboarding data through a Retrofit-built OnboardingService and reshapes it into mixed
 * List<Any> rows for the onboarding screens. Every public suspend call switches to the inherited
 * ioDispatcher. The category screen's two requests run concurrently, and buildCategoryList then
 * lays their results out behind title and subtitle rows. Search results pass through
 * buildSearchItems, which wraps the targets with a leading query row and a trailing request-exam
 * row.
 */
package app.onboarding

import com.dornerio.tbapp.models.onboarding.PopularCourses
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.onboarding.versionB.globalsearch.models.SearchResult
import com.dornerio.tbapp.onboarding.versionB.main.models.OnboardingExamCategoryResponse
import com.dornerio.tbapp.onboarding.versionB.requestexam.models.RequestNewExamResponse
import com.dornerio.tbapp.resource_module.R
import items.RequestExamItem
import items.SearchQueryItem
import app.exam.models.OnboardingSubtitle
import app.exam.models.OnboardingTitle
import app.exam.models.RequestNewExam
import app.exam.models.SearchItem
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class OnboardingRepository : BaseRepository() {
    private val service: OnboardingService = retrofit.create(OnboardingService::class.java)

    private fun getProjection() = "$PROJECTION"

    /**
     * Both requests start at once inside withContext, so an exception from either one cancels the
     * other and propagates to the caller.
     */
    suspend fun getExamCategoriesResponse(): List<Any> {
        return withContext(ioDispatcher) {
            val categories =
                async { fetchCategoryResponse(showAllResults = true) }
            val popularCourses = async { fetchPopularCourses("") }
            buildCategoryList(categories.await(), popularCourses.await())
        }
    }

    /**
     * The search is scoped to targets and uses PROJECTION, which also asks for the totalCount that
     * buildSearchItems relies on.
     */
    suspend fun getSearchTargetResponse(query: String): List<Any> {
        return withContext(ioDispatcher) {
            val res =
                async {
                    service.searchIndividual(
                        query,
                        "targets",
                        projection = getProjection()
                    )
                }
            buildSearchItems(res.await(), query)
        }
    }

    /**
     * Returns the server's response unchanged after the POST runs on the IO dispatcher.
     */
    suspend fun postRequestNewExam(query: String): RequestNewExamResponse {
        return withContext(ioDispatcher) {
            val res =
                async {
                    service.postRequestNewExam(
                        query
                    )
                }
            res.await()
        }
    }

    /**
     * The query row always comes first, so the list has at least two entries only when some target
     * was returned.
     */
    private fun buildSearchItems(res: SearchResult, query: String): List<Any> {
        val searchList = mutableListOf<Any>()
        searchList.add(SearchQueryItem(query))
        val total = res.data?.totalCount?.value
        var i = 0
        // The target at position totalCount is flagged as the last one
        res.data?.results?.targets?.forEach {
            // The pre-increment makes i count from 1, so with total = 3 the third target matches;
            // a null total short-circuits and leaves i untouched.
            if (total != null && ++i == total) {
                it.last = true
                searchList.add(it)
            } else {
                searchList.add(it)
            }
        }

        // Empty targets give [SearchQueryItem, RequestNewExam("No Exam Found")]; otherwise the
        // list ends with a RequestExamItem.
        if (searchList.size < 2) {
            searchList.add(RequestNewExam("No Exam Found"))
        } else {
            searchList.add(RequestExamItem(title = "Request New Exam"))
        }

        return searchList
    }

    suspend fun fetchPopularCourses(projection: String): PopularCourses {
        return service.fetchPopularCourses(projection)
    }

    private suspend fun fetchCategoryResponse(
        projection: String = "",
        showAllResults: Boolean
    ) =
        service.fetchCategoryList(projection, showAllResults)

    /**
     * The row order is fixed: the title, the popular subtitle and popular data (skipped when
     * null), the search subtitle and search box, then the category subtitle and every super group.
     */
    private fun buildCategoryList(
        response: OnboardingExamCategoryResponse,
        popularCourses: PopularCourses
    ): List<Any> {
        val categoryList = mutableListOf<Any>()
        categoryList.add(
            OnboardingTitle(
                R.string.select_target_exams,
                R.string.onboarding_description
            )
        )
        categoryList.add(OnboardingSubtitle(R.string.popular_exam))

        popularCourses.data?.let {
            categoryList.add(it)
        }

        categoryList.add(OnboardingSubtitle(R.string.search_your_exam))
        categoryList.add(SearchItem())

        categoryList.add(OnboardingSubtitle(R.string.categories_wise_exam))
        // Each super group is changed in place before it is added, so the response objects
        // themselves carry the subtitle and the unchecked state.
        response.data.superGroup.forEach {
            it.setSubTitle()
            it.isCheckBox = false
            categoryList.add(it)
        }
        return categoryList
    }

    companion object {
        /**
         * This JSON projection limits each target to _id and properties and adds totalCount.
         */
        const val PROJECTION = "{\"results\":{\"targets\":{\"_id\":1,\"properties\":1}},\"totalCount\":1}"
    }
}
