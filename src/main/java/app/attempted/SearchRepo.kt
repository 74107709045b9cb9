/*
 * Runs search: a global search that fills resultItems and returns tabs, a four-tab search for test
 * screens, paged per-tab searches, trending exams, locally stored recent terms and click
 * analytics. Each response is walked in its own order list. Every non-empty category gets a header
 * row, its items are stamped with page name, search id and per-test state, then appended to a flat
 * list with a matching tab. Per-tab pages are merged with cached earlier pages unless resuming.
 * searchIds, resultCounts and individualResponses carry state from searches into later analytics
 * calls, and searchTabs resets the first two for each new search.
 */
package app.attempted

import analytics.AnalyticsEntry
import analytics.SearchAnalyticsEvent
import android.content.res.Resources
import app.network.api.SearchApi2
import com.dornerio.tbapp.R
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.common.pyp.IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.ixbeVex.model.Entity
import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.models.search.GlobalSearchResponse
import com.dornerio.tbapp.models.search.IndividualSearchResponse
import com.dornerio.tbapp.models.search.SearchTabType
import com.dornerio.tbapp.models.search.SearchTerm
import com.dornerio.tbapp.models.search.TestSearchExtraDetails
import com.dornerio.tbapp.models.search.ViewMoreItemViewType
import com.dornerio.tbapp.models.search.trendingExams.TrendingExamsData
import com.dornerio.tbapp.models.search.trendingExams.TrendingExamsResponse
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard
import com.dornerio.tbapp.models.galveVan.components.SimpleCard
import com.dornerio.tbapp.models.galveVan.components.VerticalCard
import com.dornerio.tbapp.models.galveVan.response.Lesson
import com.dornerio.tbapp.models.galveVan.response.Practice
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.SearchAnalyticsRepository
import helpers.TestDataHelper
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.subject2.ChapterRepository

/**
 * searchPage arrives as a raw page key and is mapped once to an analytics page name during init.
 */
class SearchRepo(searchPage: String?, private val resources: Resources) : BaseRepository() {

    /**
     * Holds the mapped page name. The private setter means only normalizeSearchPage ever writes
     * it.
     */
    var searchPage: String? = searchPage
        private set

    /**
     * Click counters keyed by tab key plus all_result. A click increments its key before being
     * reported, so the first click reports 1.
     */
    private val resultCounts = HashMap<String, Int>()

    /**
     * Kotlin runs initialisers in declaration order, so this block sees only searchPage and
     * resultCounts, which are declared above it. The DAO, service and caches below are still unset
     * at this point.
     */
    init {
        normalizeSearchPage()
        initResultCounts()
    }

    private val searchTermDao = AppDatabase.getInstance().searchTermDao()

    /**
     * Every network call here goes through this search API, created with retrofit.create.
     */
    private val service = retrofit.create(SearchApi2::class.java)

    /**
     * prepareTest uses this helper for expiry, current-time and test-info updates on each test.
     */
    private val testStateHelper = SectionRepo()

    /**
     * Builds lesson cards and practice question labels for the galveVan sections.
     */
    private val cardFactory = ChapterRepository(resources)

    /**
     * Flat All-results list that buildTabs replaces wholesale on each global search. toTabList
     * does not touch it.
     */
    var resultItems: ArrayList<Any> = ArrayList()
        private set

    private val searchRepository = SearchAnalyticsRepository()

    /**
     * Latest per-tab response, kept until sendIndividualAnalytics reports it and sets the slot to
     * null, so each response is reported at most once.
     */
    private var individualResponses = HashMap<String, IndividualSearchResponse?>()

    /**
     * Search id per tab key, sent as searchId on the next per-tab page request and used in per-tab
     * click analytics. Only non-null ids are stored.
     */
    private val searchIds = HashMap<String, String>()

    /**
     * Targets remembered from the last pyp targets response that had any. addTargetsFromResponse
     * shows them again when a later resume has no targets response.
     */
    private var targets: ArrayList<Target> = ArrayList()

    /**
     * This list and the ones below it cache everything shown so far in each per-tab view.
     * buildIndividualTab puts a cache before the new page unless resuming, then stores the merged
     * list back.
     */
    private var lessons: ArrayList<SimpleCard> = ArrayList()

    private var practices: ArrayList<Practice> = ArrayList()

    private var tests: ArrayList<TestSeriesSectionTest> = ArrayList()

    private var quizzes: ArrayList<TestSeriesSectionTest> = ArrayList()

    private var testSeries: ArrayList<PopularTestSeries> = ArrayList()

    private var courses: ArrayList<Course> = ArrayList()

    private var articles: ArrayList<BlogPost> = ArrayList()

    private var videos: ArrayList<Entity> = ArrayList()

    private var targetItems: ArrayList<Target> = ArrayList()

    /**
     * Typed Any because the pyp cache also holds its header row, and on resume possibly target
     * rows.
     */
    private var pypItems: ArrayList<Any> = ArrayList()

    private var freeTests: ArrayList<TestSeriesSectionTest> = ArrayList()

    /**
     * Latest global response. sendIndividualAnalytics reports it once for all_result, then clears
     * it.
     */
    private var lastResponse: GlobalSearchResponse? = null

    /**
     * Set by buildTabs, so reading it before the first global search throws
     * UninitializedPropertyAccessException. A missing count is stored as the text "null", because
     * toString is called on a null value.
     */
    lateinit var totalCount: String

    /**
     * Latest four-tab response, stored by toTabList.
     */
    private var globalResponse: GlobalSearchResponse? = null

    companion object

    /**
     * Unknown or null keys fall back to HomePage. For example, null gives HomePage and course_page
     * gives IndividualCoursesSearchPage.
     */
    private fun normalizeSearchPage() {
        searchPage = when (searchPage) {
            "test_page" -> "TestSeriesPage"
            "global_page" -> "HomePage"
            "course_page" -> "IndividualCoursesSearchPage"
            "select_page" -> "SelectPage"
            else -> "HomePage"
        }
    }

    /**
     * Comma-separated tab keys for the test-screen search. toTabList handles exactly these four
     * keys.
     */
    private fun getPriorityTabs(): String = "freeTests,testSeries,quizzes,pyp"

    /**
     * Projection JSON sent with every global, per-tab and test-screen search. Each key set to 1
     * requests that field, grouped under results by category, and searchId, totalCount, order,
     * filters and extraDetails come back at the top level. The pieces are joined by plain string
     * concatenation, so braces must stay balanced across pieces when editing.
     */
    private fun getGlobalSearchFields(): String {
        return "{\"count\":1,\"filterDetails\":{\"filterName\":1,\"filterTitle\":1,\"filterQueryKey\":1},\"extraDetails\":1,\"filters\":1,\"order\":1,\"results\":{\"studyTabLesson\":1,\"studyTabChapter\":1,\"studyTabPractice\":1,\"articles\":{\"post_date\":1,\"post_title\":1,\"post_id\":1,\"post_name\":1,\"post_excerpt\":1,\"post_modified\":1,\"featured_image_url\":1,\"permalink\":1,\"meta\":1,\"terms\":{\"Category\":{\"name\":1,\"term_taxonomy_id\":1}}},\"courses\":{\"_id\":1,\"courses\":1,\"title\":1,\"titles\":1,\"oldCost\":1,\"minCost\":1,\"cost\":" +
                "1,\"releaseDate\":1,\"availTill\":1,\"offerStart\":1,\"offerEnd\":1,\"lastFreezedOn\":1,\"createdOn\":1,\"isRecommended\":1,\"quantity\":1,\"freeTestCount\":1,\"courseLogo\":1,\"items\":1,\"classProperties\":{\"classType\":1,\"languageInfo\":1,\"materialLangInfo\":1,\"languagesInfo\":1,\"showLiveCourseTag\":1,\"color\":1,\"contentDuration\":1,\"slug\":1,\"isCoachNotAvailable\":1,\"deeplink\"" +
                ":1},\"classInfo\":{\"courseSellingImage\":1,\"facultiesImage\":1,\"classFeature\":{\"text\":1,\"features\":1}}" +
                ",\"isDemoModuleAvail\":1,\"lastUpdatedOn\":1,\"isPremium\":1,\"isSkillCourse\":1},\"examPages\":{\"_id\":1,\"heading\":1,\"icon\":1,\"slug\":1},\"freeTests\":{\"id\":1,\"title\":1,\"isFree\":1,\"course\":1,\"questionCount\":1,\"duration\":1,\"availTill\":1,\"availFrom\":1,\"totalMark\":1,\"isLive\":1,\"isQuiz\":1,\"startTime\":1,\"endTime\":1,\"description\":" +
                "1,\"totalAttempts\":1,\"status\":1,\"languages\":1,\"isScholarship\":1,\"analysisAfter\":1,\"isAnalysisGenerated\":1,\"isTestAvailable\":1,\"examDate\":1,\"registeredCount\":1,\"scholarshipId\":1,\"testSeriesIds\":1,\"cutOffs\"" +
                ":{\"overAll\":{\"cutOffs\":{\"category\":1,\"lowerBound\":1,\"upperBound\":1}}}},\"pyp\":{\"id\":1,\"title\":1,\"description\":1,\"isFree\":1,\"isLive\":" +
                "1,\"availFrom\":1,\"startTime\":1,\"endTime\":1,\"availTill\":1,\"duration\":1,\"questionCount\":1,\"totalMark\":1,\"languages\":1," +
                "\"totalAttempts\":1,\"cutOffs\":{\"overAll\":{\"cutOffs\":{\"category\":1,\"lowerBound\":1,\"upperBound\":1}}},\"course\":{\"id\":" +
                "1},\"testSeriesIds\":1,\"specificExams\":{\"id\":1,\"title\":1},\"status\":1,\"pdfLanguages\":1,\"isScholarship\":1,\"pdfId\":1" +
                ",\"isPdfAvailable\":1,\"isTestAvailable\":1},\"quizzes\":{\"id\":1,\"title\":1,\"description\":1,\"isFree\":" +
                "1,\"isLive\":1,\"availFrom\":1,\"startTime\":1,\"endTime\":1,\"availTill\":1,\"duration\":1,\"questionCount\":" +
                "1,\"totalMark\":1,\"languages\":1,\"totalAttempts\":1,\"isQuiz\":" +
                "1,\"cutOffs\":{\"overAll\":{\"cutOffs\":{\"category\":1,\"lowerBound\":1,\"upperBound\":1}" +
                "}},\"course\":{\"id\":1},\"testSeriesIds\":1,\"specificExams\":" +
                "{\"id\":1,\"title\":1}},\"tests\":{\"id\":1,\"title\":1,\"isFree\":1,\"isLive\":" +
                "" +
                "1,\"availFrom\":1,\"startTime\":1,\"endTime\":1,\"availTill\":1,\"duration\":1,\"questionCount\":" +
                "" +
                "1,\"totalMark\":1,\"languages\":1,\"totalAttempts\":1,\"testSeriesIds\":1,\"cutOffs\":{\"" +
                "overAll\":{\"cutOffs\":{\"category\":1,\"lowerBound\":1,\"upperBound\":1}}}},\"targets\":{\"_id\":" +
                "1,\"properties\":{\"title\":1,\"subTitle\":1,\"description\":1,\"logo\":1,\"superGroupInfo\":" +
                "1,\"groupInfo\":1,\"isEnrollable\":1},\"stats\":{\"studentCount\":1,\"popularity\":" +
                "1,\"monthlyPopularity\":1,\"pypCount\":1,\"yearWisePypCount\":1},\"slug\":1,\"coursesCount\"" +
                ":1,\"testsCount\":1},\"testSeries\":{\"id\":1,\"slug\":1,\"name\":1,\"icon\":1,\"colorHex\":" +
                "1,\"languages\":1,\"paidTestCount\":1,\"freeTestCount\":1,\"totalAttempts\":1,\"sections\"" +
                ":{\"id\":1,\"name\":1,\"shortName\":1,\"subsections\":{\"id\":1,\"name\":1,\"paidTestCount\":1,\"freeTestCount\":1}},\"studentStats\":1},\"videos\":{\"_id\":1,\"name\":1,\"type\":1,\"addressUrl\":1,\"availableFrom\":1,\"availableTill\":1,\"startTime\":1,\"statistics\":{\"viewCount\":1},\"duration\":1,\"tags\":{\"type\":1,\"name\":1},\"url\":1,\"createdOn\":1,\"updatedOn\":1}},\"searchId\":1,\"totalCount\":1}"
    }

    /**
     * Trending targets come back with only id, title and logo.
     */
    private fun getTrendingQuery(): String = "{\"targets\":{\"_id\":1,\"properties\":{\"title\":1,\"logo\":1}}}"

    /**
     * Projection for the side request in loadIndividualResults. It requests the whole properties
     * and stats objects of each target, plus searchId and totalCount.
     */
    private fun getTargetsQuery(): String = "{\"searchId\":1,\n" +
            "\"results\":\n" +
            "{\"targets\" : \n" +
            "{\n" +
            "\"_id\": 1,\n" +
            "\"stage\" : 1,\n" +
            "\"properties\" : 1,\n" +
            "\"stats\" : 1\n" +
            "}\n" +
            "},\"totalCount\":1}"

    /**
     * Sent as the order argument of the global search. buildTabs walks the order field in the
     * response, not this string.
     */
    private fun getDefaultOrder(): String = "targets,testSeries,courses,galveVanLesson,galveVanChapter,lessons,tests,quizzes,videos,articles,pyp,galveVanPractice"

    /**
     * A null term returns an empty list without a request and leaves ids and counts untouched.
     * Otherwise the reset happens when this method is called, not when the returned Single is
     * subscribed, so a new search's analytics start from zero.
     */
    fun searchTabs(term: String?, targetId: String): Single<ArrayList<SearchTabType>> {
        val emptySingle = Single.create<ArrayList<SearchTabType>> { it.onSuccess(ArrayList()) }
        if (term == null) return emptySingle

        searchIds.clear()
        initResultCounts()
        return fetchGlobalSearch(getDefaultOrder(), term, targetId)
    }

    /**
     * Seeds every key trackSearchClick increments. That method only increments keys already
     * present, so a key missing here would never count.
     */
    private fun initResultCounts() {
        resultCounts["tests"] = 0
        resultCounts["testSeries"] = 0
        resultCounts["quizzes"] = 0
        resultCounts["courses"] = 0
        resultCounts["articles"] = 0
        resultCounts["videos"] = 0
        resultCounts["targets"] = 0
        resultCounts["all_result"] = 0
        resultCounts["galveVanPractice"] = 0
        resultCounts["galveVanLesson"] = 0
        resultCounts["pyp"] = 0
    }

    /**
     * Term and searchPage are set on the response before buildTabs runs, so later analytics on
     * lastResponse can read them. buildTabs runs inside map, on whichever thread emits the
     * response.
     */
    private fun fetchGlobalSearch(order: String, term: String, targetId: String): Single<ArrayList<SearchTabType>> {
        return service.getGlobalSearch(order, term, targetId, getGlobalSearchFields())
            .map {
                it.term = term
                it.searchPage = searchPage
                buildTabs(it)
            }
    }

    /**
     * A null term or target id is sent as an empty string. The request runs on ioDispatcher, and
     * the result is the tab list from toTabList.
     */
    suspend fun getSearchTabListForTests(term: String?, targetId: String?): List<SearchTabType> {
        return withContext(ioDispatcher) {
            val response = async {
                service.getGlobalSearchResult(getPriorityTabs(), term.orEmpty(), targetId.orEmpty(), getGlobalSearchFields())
            }
            toTabList(response.await())
        }
    }

    /**
     * Runs in the caller's coroutine context. The other suspend calls here switch to ioDispatcher
     * first.
     */
    suspend fun fetchTrendingExams(): TrendingExamsResponse {
        return service.getTrendingExams(projection = getTrendingQuery())
    }

    /** The last term searched on this device, or null before any. */
    val savedQuery: String? get() = searchTermDao.getSearchTerms().maxByOrNull { it.curTime }?.term

    /**
     * Stores the term with the current time in milliseconds, which savedQuery uses to pick the
     * newest. A null exam name is kept as a null element of the list. Returns the DAO's insert
     * result.
     */
    fun saveSearchTerm(query: String, examName: String?): Long {
        return searchTermDao.insertSearchTerm(SearchTerm(System.currentTimeMillis(), query, arrayListOf(examName)))
    }

    /**
     * A null id is ignored, so any earlier id for that tab stays in place.
     */
    private fun saveSearchId(type: String, searchId: String?) {
        searchId?.let { searchIds[type] = it }
    }

    private fun setLastItem(lastItem: Boolean, test: TestSeriesSectionTest) {
        test.isLastItem = lastItem
    }

    private fun markSearched(test: TestSeriesSectionTest) {
        test.isSearchedItem = true
    }

    /**
     * Sets isRegistered when the test id appears among registered tests or registered quizzes. It
     * never sets the flag back to false.
     */
    private fun applyRegistration(test: TestSeriesSectionTest, extraDetails: TestSearchExtraDetails?) {
        extraDetails?.registeredData?.registeredTests?.forEach {
            if (it == test.id) test.isRegistered = true
        }
        extraDetails?.registeredData?.registeredQuizzes?.forEach {
            if (it == test.id) test.isRegistered = true
        }
    }

    /**
     * Every submission is scanned, so if several share the test id, the last one wins.
     */
    private fun attachSubmission(test: TestSeriesSectionTest, curTime: String, extraDetails: TestSearchExtraDetails?) {
        extraDetails?.submissions?.forEach {
            if (test.id == it.id) {
                test.submittedTest = it
            }
        }
    }

    /**
     * Sets isResumable when the id is in the resumable list, and never clears it.
     */
    private fun markResumable(test: TestSeriesSectionTest, extraDetails: TestSearchExtraDetails?) {
        extraDetails?.resumableTests?.forEach {
            if (test.id == it) {
                test.isResumable = true
            }
        }
    }

    /**
     * A submission takes precedence over resumability. For example, a submitted test that is also
     * resumable gets view_quiz, and an unsubmitted, non-resumable one gets start_quiz.
     */
    private fun getCtaResId(test: TestSeriesSectionTest): Int {
        return if (test.submittedTest == null) {
            if (test.isResumable) R.string.resume_quiz
            else R.string.start_quiz
        } else {
            R.string.view_quiz
        }
    }

    /**
     * The checks run in order, so a live test always takes getLiveCta even if it is also a test or
     * a free test. Only tests matching none of the three fall back to getCtaResId.
     */
    private fun setCta(test: TestSeriesSectionTest) {
        when {
            test.isLive -> test.cta = TestDataHelper.getLiveCta(test)
            test.isTest() -> test.cta = R.string.open_test_series
            test.isFreeTest() -> test.cta = TestDataHelper.getFreeTestCta(test)
            else -> test.cta = getCtaResId(test)
        }
    }

    /**
     * Free tests are always unlockable. Others follow unlockPyp, with null treated as false.
     */
    private fun setUnlockFlags(unlockPyp: Boolean?, list: ArrayList<Test>) {
        list.forEach {
            if (it.isFree == true) it.canUnlockTest = true
            else it.canUnlockTest = unlockPyp ?: false
        }
    }

    /**
     * Builds lookups by id from the resumable ids and the submissions, then gives each test
     * exactly one status: resumable before completed before unattempted. For example, an id both
     * resumable and submitted ends as resumable with marks but no rank. marksOfUser is set in
     * every branch and is null when no submission matches.
     */
    private fun applyUserStatuses(extraDetails: TestSearchExtraDetails?, list: ArrayList<Test>?) {
        val resumable = extraDetails?.resumableTests
        val rank = HashMap<String?, Int?>()
        val markScored = HashMap<String?, Double?>()
        val statuses = HashMap<String?, String>()
        resumable?.forEach {
            statuses[it] = "resumable"
        }
        val submissions = extraDetails?.submissions
        submissions?.forEach { submission ->
            submissions.forEach {
                if (it != null) {
                    rank[it.id] = it.rank
                    markScored[it.id] = it.markScored
                }
            }
        }
        list?.forEach {
            if (statuses.containsKey(it?.id)) {
                it?.status = "resumable"
                it?.marksOfUser = markScored[it?.id]
            } else if (rank.containsKey(it?.id)) {
                it?.status = "completed"
                it?.userRank = rank[it?.id]
                it?.marksOfUser = markScored[it?.id]
            } else {
                it?.status = "unattempted"
                it?.marksOfUser = markScored[it?.id]
            }
        }
    }

    /**
     * Mutates the test in place and returns the same object. Category and flags are set after
     * TestDataHelper.clearTestState. Submission, resumable and registration data are attached
     * before setCta, whose choice reads submittedTest and isResumable. updateTestInfo runs after
     * the cta is set.
     */
    private fun prepareTest(last: Boolean, test: TestSeriesSectionTest, curTime: String, extraDetails: TestSearchExtraDetails?, searchPage: String, searchId: String?, type: String): TestSeriesSectionTest {
        testStateHelper.applyExpiry(test)
        TestDataHelper.clearTestState(test)
        TestDataHelper.setTestFlag(test, true)
        TestDataHelper.setTestCategory(test, type)
        testStateHelper.applyCurTime(test, curTime)
        attachSubmission(test, curTime, extraDetails)
        markResumable(test, extraDetails)
        applyRegistration(test, extraDetails)
        setCta(test)
        testStateHelper.updateTestInfo(test)
        setLastItem(last, test)
        markSearched(test)
        test.searchPage = searchPage
        test.searchId = searchId
        return test
    }

    /**
     * A null curTime yields an empty list, which makes addTestSection add neither rows nor tab.
     * isLastItem is true only for the final element; for example, with 3 items only index 2 is
     * flagged.
     */
    private fun buildTestItems(items: ArrayList<TestSeriesSectionTest>, curTime: String?, extraDetails: TestSearchExtraDetails?, searchPage: String, searchId: String?, type: String): ArrayList<TestSeriesSectionTest> {
        val processed = ArrayList<TestSeriesSectionTest>()
        curTime?.let {
            items.forEachIndexed { i, t ->
                processed.add(prepareTest(items.size - 1 == i, t, it, extraDetails, searchPage, searchId, type))
            }
        }
        return processed
    }

    /**
     * Same processing as addPypResults, except that items are stamped with the given searchPage
     * and no tab is added.
     */
    private fun addPypItems(mcqItems: ArrayList<Test>?, out: ArrayList<Any>, fileItems: ArrayList<SearchTabType>?, searchPage: String, searchId: String?, extraDetails: TestSearchExtraDetails?) {
        if (!mcqItems.isNullOrEmpty()) {
            annotatePypTests(mcqItems, searchPage, searchId)
            applyUserStatuses(extraDetails, mcqItems)
            val showPyp = extraDetails?.canUnlockPyp
            setUnlockFlags(showPyp, mcqItems)
            out.addAll(mcqItems)
        }
    }

    /**
     * Both pyp paths stamp page name and search id here before any status is applied.
     */
    private fun annotatePypTests(items: ArrayList<Test>?, searchPage: String, searchId: String?) {
        items?.forEach {
            it.searchPage = searchPage
            it.searchId = searchId
        }
    }

    /**
     * Stamps AllResultsPage whatever searchPage is passed, applies statuses and unlock flags, then
     * adds the pyp tab.
     */
    private fun addPypResults(mcqItems: ArrayList<Test>?, curTime: String?, out: ArrayList<Any>, fileItems: ArrayList<SearchTabType>, extraDetails: TestSearchExtraDetails?, searchPage: String, searchId: String?) {
        if (!mcqItems.isNullOrEmpty()) {
            annotatePypTests(mcqItems, "AllResultsPage", searchId)
            applyUserStatuses(extraDetails, mcqItems)
            val showPyp = extraDetails?.canUnlockPyp
            setUnlockFlags(showPyp, mcqItems)
            out.addAll(mcqItems)
            fileItems.add(SearchTabType(R.string.pyp, "pyp"))
        }
    }

    /**
     * Lessons for which the factory returns null are skipped. The galveVanLesson tab is still
     * added once the input list is non-empty.
     */
    private fun addLessonCards(lessons: ArrayList<Lesson>, out: MutableList<Any>, fileItems: ArrayList<SearchTabType>?, extraDetails: TestSearchExtraDetails?, searchPage: String?, searchId: String?) {
        if (lessons.size > 0) {
            for (item in lessons) {
                val vertical = cardFactory.createVerticalCard(item, "search")
                vertical?.searchId = searchId ?: ""
                if (vertical != null) {
                    out.add(vertical)
                }
            }
            fileItems?.add(SearchTabType(R.string.lessons_title, "galveVanLesson"))
        }
    }

    /**
     * Each practice becomes a LanneVexCard tagged with source and category "practice". Null
     * section id, title and completed-student count become an empty string or 0. accuracy, iconUrl
     * and groupTitle are converted with toString rather than defaulted.
     */
    private fun addPracticeCards(practiceItems: ArrayList<Practice>, out: MutableList<Any>, fileItems: ArrayList<SearchTabType>?, extraDetails: TestSearchExtraDetails?, searchPage: String?, searchId: String?, term: String?) {
        if (practiceItems.size > 0) {
            for (item in practiceItems) {
                val practiceCard = LanneVexCard(
                        sectionId = item.sectionId ?: "",
                        chapterId = item.id,
                        chapterTitle = item.title ?: "",
                        question = cardFactory.getPracticeQuestionLabel(item),
                        accuracy = item.accuracy.toString(),
                        speed = item.speed,
                        accuracyStage = item.accuracyStage,
                        chapterTitleStage = item.chapterTitle,
                        speedStage = item.speedStage,
                        quesCount = item.quesCount,
                        completedQuestionsCount = item.completedQuestionsCount,
                        studentImages = item.studentImages,
                        iconUrl = item.iconUrl.toString(),
                        completedStudentCount = item.completedStudentCount ?: 0,
                        source = "search"
                )
                practiceCard.groupName = item.groupTitle.toString()
                // A null search id or term becomes an empty string on the card.
                practiceCard.searchId = searchId ?: ""
                practiceCard.searchTerm = term ?: ""
                practiceCard.category = "practice"
                out.add(practiceCard)
            }
            fileItems?.add(SearchTabType(R.string.practice_title, "galveVanPractice"))
        }
    }

    /**
     * index counts position within this batch only, starting at 0 on every call.
     */
    private fun annotateBlogs(posts: ArrayList<BlogPost>?, searchPage: String, searchId: String?) {
        var index = 0
        posts?.forEach {
            it.searchId = searchId
            it.searchPage = searchPage
            it.index = index++
        }
    }

    /**
     * Numbers targets from 0 within the batch passed in, as annotateBlogs does.
     */
    private fun annotateTargets(targets: ArrayList<Target>?, searchPage: String, searchId: String?) {
        var index = 0
        targets?.forEach {
            it.searchId = searchId
            it.searchPage = searchPage
            it.index = index++
        }
    }

    /**
     * Numbers courses from 0 within the batch passed in, as annotateBlogs does.
     */
    private fun annotateCourses(courses: ArrayList<Course>?, searchPage: String, searchId: String?) {
        var index = 0
        courses?.forEach {
            it.searchId = searchId
            it.searchPage = searchPage
            it.index = index++
        }
    }

    /**
     * isLastItem is true only for the final video of this batch. index and i advance together.
     */
    private fun annotateVideos(videos: ArrayList<Entity>?, searchPage: String, searchId: String?, curTime: String?) {
        var index = 0
        videos?.forEachIndexed { i, entity ->
            entity.searchId = searchId
            entity.searchPage = searchPage
            entity.curTime = curTime
            entity.isLastItem = videos.size == i + 1
            entity.index = index++
        }
    }

    /**
     * A null search id becomes an empty string here, while the other annotate helpers store null
     * as it is. isLastItem marks only the final series.
     */
    private fun annotateTestSeries(testSeries: ArrayList<PopularTestSeries>?, searchPage: String, searchId: String?) {
        testSeries?.forEachIndexed { i, t ->
            t.isLastItem = if (testSeries.size == i + 1) true else false
            t.searchPage = searchPage
            t.searchId = searchId ?: ""
        }
    }

    /**
     * With a response, non-empty targets add a header and then the whole list as one row, and
     * replace the remembered targets. With a null response, the remembered targets are shown the
     * same way if there are any.
     */
    private fun addTargetsFromResponse(response: IndividualSearchResponse?, target: ArrayList<Any>) {
        if (response != null) {
            val targetsFromServer = response.data?.results?.targets
            if (targetsFromServer != null && targetsFromServer.size > 0) {
                target.add(ViewMoreItemViewType(R.string.exams, "pyp", showViewMore = false))
                target.add(targetsFromServer)
                targets = targetsFromServer
            }
        } else {
            if (targets.size > 0) {
                target.add(ViewMoreItemViewType(R.string.exams, "pyp", showViewMore = false))
                target.add(targets)
            }
        }
    }

    /**
     * On AllResultsPage the targets are wrapped in a single TrendingExamsData row. On other pages
     * each target is its own row.
     */
    private fun addTargets(targets: ArrayList<Target>?, out: ArrayList<Any>, tabs: ArrayList<SearchTabType>?, searchPage: String, searchId: String?) {
        if (!targets.isNullOrEmpty()) {
            annotateTargets(targets, searchPage, searchId)
            if (searchPage == "AllResultsPage") {
                out.add(TrendingExamsData(targets))
            } else {
                out.addAll(targets)
            }
            tabs?.add(SearchTabType(R.string.exams, "targets"))
        }
    }

    private fun addArticles(articles: ArrayList<BlogPost>?, out: ArrayList<Any>, tabs: ArrayList<SearchTabType>?, searchPage: String, searchId: String?) {
        if (!articles.isNullOrEmpty()) {
            annotateBlogs(articles, searchPage, searchId)
            out.addAll(articles)
            tabs?.add(SearchTabType(R.string.articles, "articles"))
        }
    }

    private fun addVideos(videos: ArrayList<Entity>?, out: ArrayList<Any>, fileItems: ArrayList<SearchTabType>?, searchPage: String, searchId: String?, curTime: String?) {
        if (!videos.isNullOrEmpty()) {
            annotateVideos(videos, searchPage, searchId, curTime)
            out.addAll(videos)
            fileItems?.add(SearchTabType(R.string.videos, "videos"))
        }
    }

    private fun addCourses(courses: ArrayList<Course>?, out: ArrayList<Any>, fileItems: ArrayList<SearchTabType>?, searchPage: String, searchId: String?) {
        if (!courses.isNullOrEmpty()) {
            annotateCourses(courses, searchPage, searchId)
            out.addAll(courses)
            fileItems?.add(SearchTabType(R.string.courses, "courses"))
        }
    }

    /**
     * sendAnalytics only controls the tab, not the rows. buildTabs passes false, so the global
     * search shows test series rows without a testSeries tab.
     */
    private fun addTestSeries(testSeries: ArrayList<PopularTestSeries>?, out: ArrayList<Any>, fileItems: ArrayList<SearchTabType>?, searchPage: String, searchId: String?, sendAnalytics: Boolean = true) {
        if (!testSeries.isNullOrEmpty()) {
            annotateTestSeries(testSeries, searchPage, searchId)
            out.addAll(testSeries)
            if (sendAnalytics) {
                fileItems?.add(SearchTabType(R.string.test_series, "testSeries"))
            }
        }
    }

    /**
     * sectionItems holds the same objects as tests, prepared in place, so appending tests adds the
     * prepared items. type picks the tab: QUIZ, TEST or FREE_TEST, and any other value adds rows
     * with no tab.
     */
    private fun addTestSection(tests: ArrayList<TestSeriesSectionTest>?, curTime: String?, out: ArrayList<Any>, fileItems: ArrayList<SearchTabType>?, extraDetails: TestSearchExtraDetails?, searchPage: String, searchId: String?, type: String) {
        if (!tests.isNullOrEmpty()) {
            val sectionItems = buildTestItems(tests, curTime, extraDetails, searchPage, searchId, type)
            if (sectionItems.size > 0) {
                out.addAll(tests)
                when (type) {
                    "QUIZ" -> fileItems?.add(SearchTabType(R.string.quizzes, "quizzes"))
                    "TEST" -> fileItems?.add(SearchTabType(R.string.tests, "tests"))
                    "FREE_TEST" -> fileItems?.add(SearchTabType(R.string.free_tests, "freeTests"))
                }
            }
        }
    }

    /**
     * The All tab is always first, so a null or empty response still yields one tab and an empty
     * resultItems. Each handled key in the server's order, when its category is non-empty, adds a
     * header row, saves the search id, then adds items and a tab. Keys without a branch, such as
     * pyp, and empty categories add nothing.
     */
    private fun buildTabs(response: GlobalSearchResponse?): ArrayList<SearchTabType> {
        lastResponse = response
        // The global search id is saved first. sendIndividualAnalytics later copies it onto
        // per-tab responses before reporting them.
        MySharedPreferences.setGlobalSearchId(response?.data?.searchId)

        val tabs = ArrayList<SearchTabType>()
        val out = ArrayList<Any>()

        totalCount = response?.data?.totalCount?.value.toString()
        tabs.add(SearchTabType(R.string.all_title, "all_result"))

        val lessonsFromServer = response?.data?.results?.galveVanLesson
        response?.data?.results?.galveVanChapter
        val practiceItems = response?.data?.results?.galveVanPractice
        val testsFromServer = response?.data?.results?.tests
        val coursesFromServer = response?.data?.results?.courses
        val blogPosts = response?.data?.results?.articles
        val entities = response?.data?.results?.videos
        val targetsFromServer = response?.data?.results?.targets
        val popularTestSeries = response?.data?.results?.testSeries
        val searchPriority = response?.data?.order

        // Row order follows the server's order list. A key repeated in that list would add its
        // section twice.
        if (searchPriority != null) {
            searchPriority.forEach {
                when (it) {
                    "targets" -> {
                        if (!targetsFromServer.isNullOrEmpty()) {
                            out.add(ViewMoreItemViewType(R.string.exams, "targets"))
                            saveSearchId("targets", response.data?.searchId)
                            addTargets(targetsFromServer, out, tabs, "AllResultsPage", response.data?.searchId)
                        }
                    }
                    "articles" -> {
                        if (!blogPosts.isNullOrEmpty()) {
                            out.add(ViewMoreItemViewType(R.string.title_article, "articles"))
                            saveSearchId("articles", response.data?.searchId)
                            addArticles(blogPosts, out, tabs, "AllResultsPage", response.data?.searchId)
                        }
                    }
                    "videos" -> {
                        if (!entities.isNullOrEmpty()) {
                            out.add(ViewMoreItemViewType(R.string.videos, "videos"))
                            saveSearchId("videos", response.data?.searchId)
                            addVideos(entities, out, tabs, "AllResultsPage", response.data?.searchId, response.curTime)
                        }
                    }
                    "galveVanPractice" -> {
                        if (practiceItems != null) {
                            if (practiceItems.size > 0) {
                                out.add(ViewMoreItemViewType(R.string.practice_title, "galveVanPractice"))
                                saveSearchId("galveVanPractice", response.data?.searchId)
                                addPracticeCards(practiceItems, out, tabs, response.data?.extraDetails, "AllResultsPage", response.data?.searchId, response.term)
                            }
                        }
                    }
                    "tests" -> {
                        if (testsFromServer != null) {
                            if (testsFromServer.size > 0) {
                                out.add(ViewMoreItemViewType(R.string.tests, "tests"))
                                saveSearchId("tests", response.data?.searchId)
                                addTestSection(testsFromServer, response.curTime, out, tabs, response.data?.extraDetails, "AllResultsPage", response.data?.searchId, "TEST")
                            }
                        }
                    }
                    "courses" -> {
                        if (!coursesFromServer.isNullOrEmpty()) {
                            out.add(ViewMoreItemViewType(R.string.courses, "courses"))
                            saveSearchId("courses", response.data?.searchId)
                            addCourses(coursesFromServer, out, tabs, "AllResultsPage", response.data?.searchId)
                        }
                    }
                    "testSeries" -> {
                        if (popularTestSeries != null) {
                            if (popularTestSeries.size > 0) {
                                out.add(ViewMoreItemViewType(R.string.test_series, "testSeries"))
                                saveSearchId("testSeries", response.data?.searchId)
                                addTestSeries(popularTestSeries, out, tabs, "AllResultsPage", response.data?.searchId, false)
                            }
                        }
                    }
                    "galveVanLesson" -> {
                        if (lessonsFromServer != null) {
                            if (lessonsFromServer.size > 0) {
                                out.add(ViewMoreItemViewType(R.string.lessons_title, "galveVanLesson"))
                                saveSearchId("galveVanLesson", response.data?.searchId)
                                addLessonCards(lessonsFromServer, out, tabs, response.data?.extraDetails, "AllResultsPage", response.data?.searchId)
                            }
                        }
                    }
                }
            }
        }

        // resultItems is replaced only after the whole response has been walked.
        resultItems = out
        return tabs
    }

    /**
     * Each order entry is tested against all four handled keys, so every section lands at the
     * position of its key. For example, an order of pyp then quizzes puts the pyp section first.
     * No All tab is added, and test series get their tab here.
     */
    private fun toTabList(data: GlobalSearchResponse?): List<SearchTabType> {
        globalResponse = data

        val tabs = ArrayList<SearchTabType>()
        val out = ArrayList<Any>()

        val testSeries = data?.data?.results?.testSeries
        val pypItems = data?.data?.results?.pyp
        val quizItems = data?.data?.results?.quizzes
        val freeTestItems = data?.data?.results?.freeTests
        val order = data?.data?.order

        order?.forEach {
            if (testSeries != null && testSeries.isNotEmpty() && ("testSeries" == it)) {
                if (testSeries.size > 0) {
                    out.add(ViewMoreItemViewType(R.string.test_series, "testSeries"))
                    addTestSeries(testSeries, out, tabs, "AllResultsPage", data.data?.searchId)
                }
            }

            if (quizItems != null && quizItems.isNotEmpty() && ("quizzes" == it)) {
                if (quizItems.size > 0) {
                    out.add(ViewMoreItemViewType(R.string.quizzes, "quizzes"))
                    addTestSection(quizItems, data.curTime, out, tabs, data.data?.extraDetails, "AllResultsPage", data.data?.searchId, "QUIZ")
                }
            }

            if (pypItems != null && pypItems.isNotEmpty() && ("pyp" == it)) {
                if (pypItems.size > 0) {
                    out.add(ViewMoreItemViewType(R.string.pyp, "pyp"))
                    addPypResults(pypItems, data.curTime, out, tabs, data.data?.extraDetails, "AllResultsPage", data.data?.searchId)
                }
            }

            if (freeTestItems != null && freeTestItems.isNotEmpty() && ("freeTests" == it)) {
                if (freeTestItems.size > 0) {
                    out.add(ViewMoreItemViewType(R.string.free_tests, "freeTests"))
                    addTestSection(freeTestItems, data.curTime, out, tabs, data.data?.extraDetails, "AllResultsPage", data.data?.searchId, "FREE_TEST")
                }
            }
        }
        return tabs
    }

    /**
     * Per-tab events cast event.item to that page's type and pass the stored tab search id and tab
     * counter. The generic search event chooses the tracker by the item's runtime type and uses
     * the item's own searchId with the all_result counter, except a Test, which reports under
     * IndividualPypSearchPage with the pyp counter. Any other type or event name returns null and
     * nothing is tracked.
     */
    private fun trackClickResult(event: SearchAnalyticsEvent): Single<AnalyticsEntry>? {
        return when (event.eventName) {
            "search_video_click" -> searchRepository.trackVideoClick(event.item as Entity, "IndividualVideosSearchPage", resultCounts["videos"], searchIds["videos"].toString())
            "search" -> {
                if (event.item is PopularTestSeries) {
                    searchRepository.trackTestSeriesClick((event.item as PopularTestSeries), "AllResultsPage", resultCounts["all_result"], (event.item as PopularTestSeries).searchId)
                } else if (event.item is TestSeriesSectionTest) {
                    searchRepository.trackTestClick((event.item as TestSeriesSectionTest), "AllResultsPage", resultCounts["all_result"], (event.item as TestSeriesSectionTest).searchId)
                } else if (event.item is Course) {
                    searchRepository.trackCourseClick((event.item as Course), "AllResultsPage", resultCounts["all_result"], (event.item as Course).searchId)
                } else if (event.item is BlogPost) {
                    searchRepository.trackArticleClick((event.item as BlogPost), "AllResultsPage", resultCounts["all_result"], (event.item as BlogPost).searchId)
                } else if (event.item is Entity) {
                    searchRepository.trackVideoClick((event.item as Entity), "AllResultsPage", resultCounts["all_result"], (event.item as Entity).searchId)
                } else if (event.item is Target) {
                    searchRepository.trackTargetClick((event.item as Target), "AllResultsPage", resultCounts["all_result"], (event.item as Target).searchId)
                } else if (event.item is LanneVexCard) {
                    searchRepository.trackPracticeSearchClick("", (event.item as LanneVexCard), "AllResultsPage", resultCounts["all_result"], (event.item as LanneVexCard).searchId)
                } else if (event.item is VerticalCard) {
                    searchRepository.trackLessonSearchClick("", (event.item as VerticalCard), "AllResultsPage", resultCounts["all_result"], (event.item as VerticalCard).searchId)
                } else if (event.item is Test) {
                    searchRepository.trackPypClick("", (event.item as Test), "IndividualPypSearchPage", resultCounts["pyp"], (event.item as Test).searchId)
                } else {
                    null
                }
            }
            "search_blog_click" -> searchRepository.trackArticleClick((event.item as BlogPost), "IndividualBlogsSearchPage", resultCounts["articles"], searchIds["articles"].toString())
            "search_test_click" -> searchRepository.trackTestClick((event.item as TestSeriesSectionTest), "IndividualTestSearchPage", resultCounts["tests"], searchIds["tests"].toString())
            "search_quiz_click" -> searchRepository.trackTestClick((event.item as TestSeriesSectionTest), "IndividualQuizzesSearchPage", resultCounts["quizzes"], searchIds["quizzes"].toString())
            "search_course_click" -> searchRepository.trackCourseClick((event.item as Course), "IndividualCoursesSearchPage", resultCounts["courses"], searchIds["courses"].toString())
            "search_target_click" -> searchRepository.trackTargetClick((event.item as Target), "IndividualTargetSearchPage", resultCounts["targets"], searchIds["targets"].toString())
            "search_test_series_click" -> searchRepository.trackTestSeriesClick((event.item as PopularTestSeries), "IndividualTestSeriesSearchPage", resultCounts["testSeries"], searchIds["testSeries"].toString())
            "search_pyp_click" -> searchRepository.trackPypClick("", (event.item as Test), "IndividualPypSearchPage", resultCounts["pyp"], searchIds["pyp"].toString())
            "search_lesson_click" -> searchRepository.trackLessonSearchClick("", (event.item as VerticalCard), "IndividualLessonSearchPage", resultCounts["galveVanLesson"], searchIds["galveVanLesson"].toString())
            "search_practice_click" -> searchRepository.trackPracticeSearchClick("", (event.item as LanneVexCard), "IndividualPracticeSearchPage", resultCounts["galveVanPractice"], searchIds["galveVanPractice"].toString())
            else -> null
        }
    }

    /**
     * Unknown event names leave every counter unchanged.
     */
    private fun trackSearchClick(event: SearchAnalyticsEvent) {
        when (event.eventName) {
            "search_lesson_click" -> resultCounts["galveVanLesson"]?.let { resultCounts["galveVanLesson"] = it + 1 }
            "search_practice_click" -> resultCounts["galveVanPractice"]?.let { resultCounts["galveVanPractice"] = it + 1 }
            "search" -> resultCounts["all_result"]?.let { resultCounts["all_result"] = it + 1 }
            "search_target_click" -> resultCounts["targets"]?.let { resultCounts["targets"] = it + 1 }
            "search_test_click" -> resultCounts["tests"]?.let { resultCounts["tests"] = it + 1 }
            "search_video_click" -> resultCounts["videos"]?.let { resultCounts["videos"] = it + 1 }
            "search_quiz_click" -> resultCounts["quizzes"]?.let { resultCounts["quizzes"] = it + 1 }
            "search_course_click" -> resultCounts["courses"]?.let { resultCounts["courses"] = it + 1 }
            "search_blog_click" -> resultCounts["articles"]?.let { resultCounts["articles"] = it + 1 }
            "search_test_series_click" -> resultCounts["testSeries"]?.let { resultCounts["testSeries"] = it + 1 }
            "search_pyp_click" -> resultCounts["pyp"]?.let { resultCounts["pyp"] = it + 1 }
        }
    }

    /**
     * Counting happens before the tracking call is built, so the reported count includes this
     * click. For example, the third search_test_click since searchTabs reports 3.
     */
    fun trackSearchEvent(searchAnalyticsEvent: SearchAnalyticsEvent): Single<AnalyticsEntry>? {
        trackSearchClick(searchAnalyticsEvent)
        return trackClickResult(searchAnalyticsEvent)
    }

    /**
     * For all_result, also reports lastResponse and clears it. A stored response for the tab is
     * given the current searchPage, plus the saved global id when there is one and the response
     * has data. It is then reported under the page name and cleared, so a second call with the
     * same type sends nothing. Types without a branch report with an empty page name, and any
     * exception is swallowed.
     */
    fun sendIndividualAnalytics(type: String) {
        try {
            var activityName = ""
            when (type) {
                "targets" -> activityName = "IndividualTargetSearchPage"
                "articles" -> activityName = "IndividualBlogsSearchPage"
                "videos" -> activityName = "IndividualVideosSearchPage"
                "freeTests" -> activityName = "IndividualFreeTestSearchPage"
                "galveVanPractice" -> activityName = "IndividualGalveVanPracticeSearchPage"
                "pyp" -> activityName = "IndividualPypSearchPage"
                "tests" -> activityName = "IndividualTestSearchPage"
                "quizzes" -> activityName = "IndividualQuizzesSearchPage"
                "courses" -> activityName = "IndividualCoursesSearchPage"
                "all_result" -> {
                    searchRepository.trackGlobalSearchResult(lastResponse)
                    lastResponse = null
                    activityName = "AllResultsPage"
                }
                "testSeries" -> activityName = "IndividualTestSeriesSearchPage"
                "galveVanLesson" -> activityName = "GalveVanIndividualLessonSearchPage"
            }

            val individualSearch = individualResponses[type]
            if (individualSearch != null) {
                individualSearch.searchPage = searchPage
                if (MySharedPreferences.getGlobalSearchId() != null && individualSearch.data != null) {
                    individualSearch.data?.searchId = MySharedPreferences.getGlobalSearchId()
                }
                searchRepository.trackIndividualSearchResult(individualSearch, activityName)
                individualResponses[type] = null
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * The DAO is read when this is called, not on subscription. The first three terms in DAO order
     * are reversed; for example, a, b, c, d gives c, b, a.
     */
    fun getRecentSearches(searchType: String): Single<List<Any>> {
        val searchTerms = searchTermDao.getSearchTerms().take(3).reversed()
        return Single.create<List<Any>> { emitter ->
            emitter.onSuccess(searchTerms)
        }
    }

    /**
     * Reuses the tab's stored search id, or an empty string before any. Resume example: skip 40
     * and limit 20 request offset 0 and limit 40, reloading the 40 rows shown so far. skip 0 keeps
     * the given limit.
     */
    fun loadIndividualResults(term: String, type: String, skip: Int, limit: Int, isResume: Boolean, withTargets: Boolean, targetId: String): Single<Any> {
        val searchId = if (searchIds[type] != null) {
            searchIds[type].toString()
        } else {
            ""
        }
        var offsetLocal = skip
        var limitLocal = limit
        // When resuming, reload everything fetched so far from the start
        if (isResume) {
            offsetLocal = 0
            if (skip > 0) {
                limitLocal = skip
            }
        }
        // The pyp tab with targets runs two requests: targets capped at 100 with the targets
        // projection, and the pyp page.
        if (type == "pyp" && withTargets) {
            val pypResponse = service.getIndividualSearch("targets", term, 0, 100,
                    searchId, getTargetsQuery(), "pyp")
                    .subscribeOn(Schedulers.io())
            val searchResultResponse = service.getIndividualSearch(type, term, offsetLocal, limitLocal,
                    searchId, getGlobalSearchFields())
                    .subscribeOn(Schedulers.io())
            // zip waits for both requests on the io scheduler and fails if either fails. Paging
            // details are recorded on the pyp response before rows are built.
            return Single.zip(pypResponse, searchResultResponse,
                    BiFunction<IndividualSearchResponse, IndividualSearchResponse, Any> { targetsResponse, searchResponse ->
                        searchResponse.term = term
                        searchResponse.skip = offsetLocal
                        searchResponse.limit = limitLocal
                        buildIndividualTab(type, searchResponse, targetsResponse, isResume)
                    })
        }
        // Every other tab makes a single request, scoped to targetId as the source target.
        return service.getIndividualSearch(type, term, offsetLocal, limitLocal, searchId,
                getGlobalSearchFields(), sourceTargetId = targetId)
                .map<Any> {
                    it.term = term
                    it.skip = offsetLocal
                    it.limit = limitLocal
                    it.targetId = targetId
                    buildIndividualTab(type, it, isResume = isResume)
                }
    }

    /**
     * Each branch records the response for analytics and, except for articles, videos and courses,
     * saves the search id. When the page has items, the branch builds the cached rows (unless
     * resuming) followed by the new page, then stores the result as the new cache. Unknown types,
     * and pyp with a null list, return an empty list.
     */
    private fun buildIndividualTab(type: String, response: IndividualSearchResponse?, pypItemsResponse: IndividualSearchResponse? = null, isResume: Boolean): ArrayList<Any> {
        when (type) {
            "targets" -> {
                individualResponses["targets"] = response
                val out = ArrayList<Any>()
                val targetsFromServer = response?.data?.results?.targets
                saveSearchId("targets", response?.data?.searchId)
                if (targetsFromServer != null) {
                    if (targetsFromServer.size > 0) {
                        if (!isResume) out.addAll(targetItems)
                        addTargets(targetsFromServer, out, null, "IndividualTargetSearchPage", response?.data?.searchId)
                        // The cast holds because addTargets on IndividualTargetSearchPage adds
                        // each target directly, with no TrendingExamsData wrapper.
                        targetItems = out as ArrayList<Target>
                    }
                }
                return out
            }
            "articles" -> {
                individualResponses["articles"] = response
                val out = ArrayList<Any>()
                val articlesFromServer = response?.data?.results?.articles
                if (articlesFromServer != null) {
                    if (articlesFromServer.size > 0) {
                        if (!isResume) out.addAll(articles)
                        addArticles(articlesFromServer, out, null, "IndividualBlogsSearchPage", response?.data?.searchId)
                    }
                    // Articles, videos, courses and test series store out whenever the server list
                    // is non-null, so an empty page empties their cache. The other tabs keep their
                    // cache when the page is empty.
                    this.articles = out as ArrayList<BlogPost>
                }
                return out
            }
            "videos" -> {
                individualResponses["videos"] = response
                val out = ArrayList<Any>()
                val videosFromServer = response?.data?.results?.videos
                if (videosFromServer != null) {
                    if (videosFromServer.size > 0) {
                        if (!isResume) out.addAll(videos)
                        addVideos(videosFromServer, out, null, "IndividualVideosSearchPage", response?.data?.searchId, response?.curTime)
                    }
                    this.videos = out as ArrayList<Entity>
                }
                return out
            }
            "freeTests" -> {
                individualResponses["freeTests"] = response
                val out = ArrayList<Any>()
                val freeTestsFromServerResponse = response?.data?.results?.freeTests
                saveSearchId("freeTests", response?.data?.searchId)
                if (freeTestsFromServerResponse != null) {
                    if (freeTestsFromServerResponse.size > 0) {
                        if (!isResume) {
                            out.addAll(freeTests)
                        }
                        addTestSection(freeTestsFromServerResponse, response?.curTime, out, null, response?.data?.extraDetails, "IndividualTestSearchPage", response?.data?.searchId, "FREE_TEST")
                        this.freeTests = out as ArrayList<TestSeriesSectionTest>
                    }
                }
                return out
            }
            "galveVanPractice" -> {
                individualResponses["galveVanPractice"] = response
                val out = ArrayList<Any>()
                val practiceFromServer = response?.data?.results?.galveVanPractice
                saveSearchId("galveVanPractice", response?.data?.searchId)
                if (practiceFromServer != null) {
                    if (practiceFromServer.size > 0) {
                        if (!isResume) out.addAll(practices)
                        addPracticeCards(practiceFromServer, out, null, response?.data?.extraDetails, "IndividualGalveVanPracticeSearchPage", response?.data?.searchId, response?.term)
                        this.practices = out as ArrayList<Practice>
                    }
                }
                return out
            }
            "pyp" -> {
                individualResponses["pyp"] = response
                val out = ArrayList<Any>()
                val mcqItems = response?.data?.results?.pyp
                saveSearchId("pyp", response?.data?.searchId)
                // On resume, target rows come first, from this response or from the remembered
                // targets.
                if (isResume) {
                    addTargetsFromResponse(pypItemsResponse, out)
                }
                if (mcqItems != null) {
                    if (mcqItems.size > 0) {
                        // A resume rebuilds from offset 0, so it adds a fresh header. Otherwise
                        // the header is added only when nothing is cached yet, because the cache
                        // already holds it from the first page.
                        if (isResume) {
                            out.add(ViewMoreItemViewType(R.string.question_paper_caps, "pyp", showViewMore = false))
                        } else {
                            if (pypItems.isEmpty()) {
                                out.add(ViewMoreItemViewType(R.string.question_paper_caps, "pyp", showViewMore = false))
                            }
                            out.addAll(pypItems)
                        }
                        addPypItems(mcqItems, out, null, "IndividualPypSearchPage", response?.data?.searchId, response?.data?.extraDetails)
                        // The cache keeps the header and, on resume, the target rows, which is why
                        // it is typed Any.
                        this.pypItems = out
                    }
                    return out
                }
            }
            "tests" -> {
                individualResponses["tests"] = response
                val out = ArrayList<Any>()
                val testsFromServerResponse = response?.data?.results?.tests
                saveSearchId("tests", response?.data?.searchId)
                if (testsFromServerResponse != null) {
                    if (testsFromServerResponse.size > 0) {
                        if (!isResume) out.addAll(tests)
                        addTestSection(testsFromServerResponse, response?.curTime, out, null, response?.data?.extraDetails, "IndividualTestSearchPage", response?.data?.searchId, "TEST")
                        this.tests = out as ArrayList<TestSeriesSectionTest>
                    }
                }
                return out
            }
            "quizzes" -> {
                individualResponses["quizzes"] = response
                val out = ArrayList<Any>()
                val quizzesFromServerResponse = response?.data?.results?.quizzes
                saveSearchId("quizzes", response?.data?.searchId)
                if (quizzesFromServerResponse != null) {
                    if (quizzesFromServerResponse.size > 0) {
                        if (!isResume) {
                            out.addAll(quizzes)
                        }
                        addTestSection(quizzesFromServerResponse, response?.curTime, out, null, response?.data?.extraDetails, "IndividualQuizzesSearchPage", response?.data?.searchId, "QUIZ")
                        this.quizzes = out as ArrayList<TestSeriesSectionTest>
                    }
                }
                return out
            }
            "courses" -> {
                individualResponses["courses"] = response
                val out = ArrayList<Any>()
                val coursesFromServerResponse = response?.data?.results?.courses
                if (coursesFromServerResponse != null) {
                    if (coursesFromServerResponse.size > 0) {
                        if (!isResume) out.addAll(courses)
                        addCourses(coursesFromServerResponse, out, null, "IndividualCoursesSearchPage", response?.data?.searchId)
                    }
                    this.courses = out as ArrayList<Course>
                }
                return out
            }
            "testSeries" -> {
                individualResponses["testSeries"] = response
                val out = ArrayList<Any>()
                val testSeriesFromServer = response?.data?.results?.testSeries
                saveSearchId("testSeries", response?.data?.searchId)
                if (testSeriesFromServer != null) {
                    if (testSeriesFromServer.size > 0) {
                        if (!isResume) out.addAll(testSeries)
                        addTestSeries(testSeriesFromServer, out, null, "IndividualTestSeriesSearchPage", response?.data?.searchId)
                    }
                    this.testSeries = out as ArrayList<PopularTestSeries>
                }
                return out
            }
            "galveVanLesson" -> {
                individualResponses["galveVanLesson"] = response
                val out = ArrayList<Any>()
                val lessonsFromServer = response?.data?.results?.galveVanLesson
                saveSearchId("galveVanLesson", response?.data?.searchId)
                if (lessonsFromServer != null) {
                    if (lessonsFromServer.size > 0) {
                        if (!isResume) out.addAll(lessons)
                        addLessonCards(lessonsFromServer, out, null, response?.data?.extraDetails, "IndividualGalveVanLessonSearchPage", response?.data?.searchId)
                        this.lessons = out as ArrayList<SimpleCard>
                    }
                }
                return out
            }
        }
        return ArrayList()
    }

    /**
     * Same request as getSearchTabListForTests, but returns the raw response and sends batchId as
     * the target id.
     */
    private suspend fun globalSearchTestResponse(
        searchString: String,
        batchId: String,
    ): GlobalSearchResponse {
        return service.getGlobalSearchResult(
            getPriorityTabs(),
            searchString,
            batchId,
            getGlobalSearchFields()
        )
    }

}
