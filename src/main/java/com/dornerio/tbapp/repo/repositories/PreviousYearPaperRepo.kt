package com.dornerio.tbapp.repo.repositories

import app.network.api.PypService
import app.pyp.TermsDataItem
import com.dornerio.tbapp.models.common.pyp.IndividualYearFiltersTargetResponse
import com.dornerio.tbapp.models.common.pyp.PypCollapsedStateViewType
import com.dornerio.tbapp.models.common.pyp.SuperGroupTargets_PyPResponse
import com.dornerio.tbapp.models.common.pyp.TargetSuperGroupResponse
import com.dornerio.tbapp.models.students.StudentTargetsResponse
import com.dornerio.tbapp.models.tests.pypSubmodule.Test.PYPTest
import com.dornerio.tbapp.network.BaseRepository
import services.StudentsService

/** Previous-year papers: trending exams, papers and PDFs per exam, question search, test overview. */
class PreviousYearPaperRepo : BaseRepository() {

    val pypService: PypService = retrofit.create(PypService::class.java)

    val syriTorService: StudentsService = retrofit.create(StudentsService::class.java)

    val moduleMapper: ModuleMapper get() = ModuleMapper.getInstance()

    val userDataRepo: UserDataRepo by lazy { UserDataRepo() }

    val courseModuleRepository: CourseModuleRepository by lazy { CourseModuleRepository() }

    /** The fields of an exam (target) the exam search lists. */
    val examType: String = "{\"targets\":{\"_id\":1,\"title\":1}}"

    /** The fields of a paper the question search lists. */
    fun getQuesKey(): String = "{\"tests\":{\"_id\":1,\"title\":1,\"questionCount\":1}}"

    /** As [getQuesKey], with the paper's exam and year for a search across exams. */
    fun getQuesKeyAlt(): String = "{\"tests\":{\"_id\":1,\"title\":1,\"questionCount\":1,\"target\":1,\"year\":1}}"

    suspend fun getStudentTargets(): StudentTargetsResponse = syriTorService.getStudentTargets("", "")

    /** The papers the search found; nothing for a blank query. */
    fun buildQuesList(test: PYPTest, query: String, useAlternate: Boolean): List<Any> =
        if (query.isBlank()) emptyList() else test.results?.tests.orEmpty()

    /** The projection of a target's year-wise papers, as the filtered and the plain lists ask for it. */
    val yearWiseTestsProjection: String = "{\"yearWiseTests\":{\"year\":1,\"tests\":{\"_id\":1,\"title\":1,\"isFree\":1,\"isPdfAvailable\":1,\"isTestAvailable\":1,\"languages\":1,\"pdf\":1,\"status\":1}}}"
    val defaultYearWiseTestsProjection: String get() = yearWiseTestsProjection

    /** The stage asked for when no filter is chosen: every stage. */
    val defaultSubjectId: String = ""

    /** Exam categories last fetched by [getTerms], for [fetchSuperGroupTargets]. */
    private var superGroups: List<TargetSuperGroupResponse.Data.SuperGroup> = emptyList()

    /** Number of years in the last year-wise list. */
    private var yearCount = 0

    /** Recent target searches by page type, newest first. */
    private val savedQueries = HashMap<String, MutableList<String>>()

    suspend fun getIndividualSuperGroupTargets(tsgId: String): SuperGroupTargets_PyPResponse =
        IndividualSuperGroupTargetCoroutine(this, tsgId)()

    /**
     * One year row per year of the target's papers; [year] 0 asks for every year. With [isFilter]
     * only the years and their paper counts come back.
     */
    suspend fun getYearPapers(
        targetId: String, filterData: String?, skip: Int?, year: Int, limit: Int,
        isFilter: Boolean, shouldLoad: Boolean?, isResume: Boolean = false
    ): List<Any> {
        val response = IndividualYearFiltersCoroutine(
            filterData != null, this, targetId, filterData.orEmpty(),
            year.takeIf { it > 0 }, skip ?: 0, limit
        )()
        val years = response.data?.yearWiseTests.orEmpty()
        yearCount = years.size
        return years.map { yearWise ->
            val filters = PypCollapsedStateViewType.YearFilters().apply {
                this.year = yearWise.year?.toIntOrNull()
                pypCount = yearWise.tests?.size ?: 0
            }
            if (isFilter) filters
            else PypCollapsedStateViewType().apply {
                yearFilters = filters
                yearWiseTest = PypCollapsedStateViewType.YearWiseTest().apply {
                    this.year = filters.year
                    tests = yearWise.tests
                }
                expanded = isResume || year > 0
            }
        }
    }

    suspend fun getLanguages(type: String, resourceId: String): List<Any> =
        PdfLanguageSearchCoroutine(this, resourceId, type)().data.orEmpty().flatMap { it.languages.orEmpty() }

    suspend fun getPdfFromResourceId(type: String, resourceId: String): List<Any> =
        PdfSearchCoroutine(this, resourceId, type)().data.orEmpty()

    /** The papers home: where the student left off, their exams, and trending exams. */
    suspend fun getPreviousYearPaperData(): List<Any> = listOf(
        JumpBackInCoroutine(this)(), pypService.getEnrolledExamComponent(), PypTrendingExamsFetch(this).fetch()
    )

    fun getPypYearCount(): Int = yearCount

    suspend fun getTargetList(query: String, page: Int): List<Any> =
        pypService.searchPypTargets(query, "pyp", "{\"targets\":{\"_id\":1,\"title\":1}}", "pyp", page * 10, 10)
            .data?.targets.orEmpty()

    fun saveTargetListQuery(query: String, pageType: String) {
        if (query.isBlank()) return
        val queries = savedQueries.getOrPut(pageType) { mutableListOf() }
        queries.remove(query)
        queries.add(0, query)
        if (queries.size > 5) queries.removeAt(5)
    }

    suspend fun getTerms(): List<TermsDataItem> {
        superGroups = ExamCategoriesCoroutine(this)().data?.superGroups.orEmpty()
        return superGroups.map { TermsDataItem(it._id, it.title.orEmpty()) }
    }

    suspend fun getTestDetails(testId: String, year: Int): List<Any> = listOfNotNull(TestInfoFetch(this, testId).fetch().data)

    suspend fun getTestList(query: String, page: Int, unlock: Boolean = false): List<Any> =
        PypQuesDataFetch(this, unlock, query, page).fetch()

    /** The exam categories from [getTerms], the first [filterCount] selected (all when 0). */
    fun fetchSuperGroupTargets(shouldAddLimitedTimeGroup: Boolean, filterCount: Int): TargetSuperGroupResponse =
        TargetSuperGroupResponse().apply {
            data = TargetSuperGroupResponse.Data().apply {
                superGroups = this@PreviousYearPaperRepo.superGroups.mapIndexed { i, group ->
                    group.apply { isSelected = filterCount == 0 || i < filterCount }
                }
            }
        }

    /** The stage filter sent with a year list: none when every stage is wanted. */
    fun createFilterQuery(skipAll: Boolean, filterData: String): String? =
        if (skipAll || filterData.isBlank()) null else filterData
}
