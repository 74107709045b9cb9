/*
 * Builds the mixed item lists behind an exam screen's tabs: each public loader fetches several
 * sections at once on the IO dispatcher, mostly through wrappers that turn any exception into
 * null, then merges what arrives into one ordered List<Any> of header models followed by their
 * cards. The study tabs follow an order kept in the tabOrder field, which must be set before
 * validateObject runs, because it decides which deferred results are awaited and which are
 * cancelled; mergeStudySections then walks that same order. The select tab orders courses and
 * classes by a flag, and the test tab stacks free tests, personal series and recent attempts.
 */
package app.attempted

import android.content.res.Resources
import android.util.Log
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dornerio.tbapp.R
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.common.DeleteTargetResponse
import com.dornerio.tbapp.models.common.PostTargetResponse
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.exam.enrolled.ExamEnrolledCoursesResponse
import com.dornerio.tbapp.models.exam.examEntitiesResponse.TestSeries
import com.dornerio.tbapp.models.exam.examEntitiesResponse.TestSeriesList
import com.dornerio.tbapp.models.exam.examScreen.ExamScreenDetails
import com.dornerio.tbapp.models.exam.examScreen.ImgTitleViewAllModel
import com.dornerio.tbapp.models.exam.examScreen.LearnTabOrder
import com.dornerio.tbapp.models.exam.examScreen.RecommendedTestExamScreen
import com.dornerio.tbapp.models.exam.examScreen.ViewAllModel
import com.dornerio.tbapp.models.exam.examUnAttemptedCoursesResponse.ExamUnAttemptedCourseResponse
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.models.masterclassmodule.remind.RemindMeModel
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard
import com.dornerio.tbapp.models.galveVan.request.LandingScreenRequest
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.galveVan.response.ContinueChapterResponse
import com.dornerio.tbapp.models.galveVan.response.GroupID
import com.dornerio.tbapp.models.galveVan.response.RecommendedLessonsResponse
import com.dornerio.tbapp.models.galveVan.response.RecommendedPracticeResponse
import com.dornerio.tbapp.models.galveVan.response.SubjectsResponse
import com.dornerio.tbapp.models.testSeries.explore.TestSeriesExploreSectionTitle
import com.dornerio.tbapp.models.testSeries.explore.ViewCalveVioCard
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.models.tbSelect.suggestedCourses.LabelData
import com.dornerio.tbapp.models.viewType.CalveVioSeriesViewType
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.AllMasterclassSeriesRepo
import com.dornerio.tbapp.repo.repositories.ExamRepo
import com.dornerio.tbapp.repo.repositories.TargetRepo
import app.examscreen.ViewAllHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.network.api.ExamService
import okhttp3.RequestBody
import app.subject2.ChapterRepository
import app.subject2.GalveVanRepository
import helpers.TestDataHelper
import java.util.Date
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * programsMode is mutable and is overwritten by the four-argument getSelectTabList, so it changes
 * the course header titles and the flag that masterclassApi passes on for every later call on the
 * same instance.
 */
class ExamScreenRepo(val resources: Resources, var programsMode: Boolean) : BaseRepository() {

    /**
     * Replaced with a new list on each mergeStudySections call and returned from it, so a caller
     * gets the same list object this field points to until the next merge.
     */
    private var results: MutableList<Any>? = null
    val examService: ExamService = retrofit.create(ExamService::class.java)
    private val targetRepo = TargetRepo()
    private val cardMapper = GalveVanRepository(resources)
    private val studyRepo = AllMasterclassSeriesRepo()
    private val courseRepo = ExamRepo()
    /**
     * Supplies the recently attempted test items that calveVioAPI and loadJallaRix request.
     */
    private val testRepo = CalveVioRepo()
    /**
     * A second, separate AllMasterclassSeriesRepo next to studyRepo; this one serves the series
     * lists and appendToList, while studyRepo serves lessons and reminders.
     */
    private val liveRepo = AllMasterclassSeriesRepo()
    /**
     * Kept between calls: getGalveVanList and getLearnTabList set it first, and validateObject and
     * mergeStudySections then read it, so it must hold the current screen's order before either
     * runs.
     */
    private var tabOrder: List<String>? = null

    /**
     * One shared pair returned for every skipped section; several identical pairs collapse into a
     * single map entry, and mergeStudySections ignores it because its key matches none of the
     * section names.
     */
    private val emptyResult: Pair<String, Any?> = Pair("", null)
    /**
     * Filled by buildTestSections with the free tests it prepares, so callers can read them after
     * getTestTabList returns.
     */
    var freeTests: MutableList<Any>? = null
    /**
     * Holds the last non-empty list of recently attempted tests seen by buildTestSections; an
     * empty response leaves the old value in place.
     */
    var recentlyAttempted: List<Any>? = null

    suspend fun getSelectTabList(
        groupId: String?,
        isUpcomingClass: Boolean,
        stGroupId: String?,
        isProgramScreen: Boolean
    ): List<Any> {
        // Stored before any request starts, because masterclassApi and both course header builders
        // read programsMode while this call runs.
        programsMode = isProgramScreen
        val exceptionHandler = CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }
        // The four requests start together and are awaited only when mergeCourseSections is
        // called, so the total wait is roughly the slowest request rather than the sum of all
        // four.
        return withContext(getIoDispatcher() + exceptionHandler) {
            // services called and stored in objects to make sure operation happen parallely
            val liveCoachingApi = async {
                getLiveCouchingApi(groupId)
            }
            val enrolledCoursesApi = async {
                courseRepo.getEnrolledCourses(groupId, getCoursesFields())
            }
            val liveApi = async {
                masterclassApi(groupId)
            }
            val topicsApi = async {
                masterclassSeriesApi(stGroupId)
            }

            // isUpcomingClass is passed as isSelectSection, which picks one of two fixed section
            // orders.
            mergeCourseSections(
                liveCoachingApi.await(),
                enrolledCoursesApi.await(),
                liveApi.await(),
                isUpcomingClass,
                topicsApi.await()
            )
        }
    }

    suspend fun getGalveVanList(examId: String?, exam: GroupID?, screen: String?): List<Any> {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }
        return withContext(getIoDispatcher() + exceptionHandler) {
            // Awaited before the section requests start, because validateObject needs tabOrder to
            // decide whether each result is awaited or cancelled.
            val orderResponse = orderAPI(examId)
            // A null response or an empty server order both fall back to the default list; for
            // example a failed request gives the six section names plus Notes.
            tabOrder = if (orderResponse?.data?.tabOrder.isNullOrEmpty()) {
                defaultTabOrder()
            } else {
                orderResponse?.data?.tabOrder
            }
            // The same request object is shared by all four cardMapper calls, and a null examId
            // becomes an empty groupId inside it.
            val request = getLandingScreenRequest(examId)
            val masterClassApi = async { masterclassApi(examId) }
            val subjectsApi = async { cardMapper.getSubjects(request) }
            val lessonsApi = async { cardMapper.getLessons(request) }
            val chaptersApi = async { cardMapper.getContinueChapters(request) }
            val coursesApi = async { getLiveCouchingApi(examId) }
            val practicesApi = async { cardMapper.getPractices(request) }
            // sections that are not part of the tab order are cancelled and left out
            val galveVanPayload = mapOf(
                validateObject(false, "MasterClass", masterClassApi),
                validateObject(false, "GalveVanSubjects", subjectsApi),
                validateObject(false, "GalveVanLessons", lessonsApi),
                validateObject(false, "GalveVanContinueChapters", chaptersApi),
                validateObject(false, "Courses", coursesApi),
                validateObject(false, "GalveVanPractices", practicesApi)
            )
            // mergeStudySections walks tabOrder rather than this map, so the final section order
            // comes from the server order, not from the order of the entries here.
            mergeStudySections(galveVanPayload, exam, screen)
        }
    }

    suspend fun getTestTabList(groupId: String?, screen: String?): List<Any> {
        // Unlike the other loaders this one adds no exception handler, but all three calls below
        // already catch their own exceptions and return null.
        return withContext(getIoDispatcher()) {
            // Created up front and appended after the recently attempted header only when that
            // section has items.
            val testSeriesForYou = ViewCalveVioCard(R.string.all_attempted_tests)
            val testForYouApi = async {
                testForYouAPI(groupId)
            }
            val freeTestApi = async {
                recommendedAPI(groupId)
            }
            val liveAPI = async {
                calveVioAPI(groupId)
            }
            buildTestSections(
                testSeriesForYou,
                testForYouApi.await(),
                freeTestApi.await(),
                liveAPI.await(),
                screen
            )
        }
    }

    private fun mergeCourseSections(
        liveCoaching: ExamUnAttemptedCourseResponse?,
        selectPayload: ExamEnrolledCoursesResponse,
        liveApi: LessonsModel?,
        isSelectSection: Boolean,
        topicPayload: List<Any>?
    ): List<Any> {
        // Each helper appends its header and items to this one list, so the order of the calls
        // below is the order shown on screen.
        val courseSection: MutableList<Any> = ArrayList()
        // True: enrolled courses, other courses, upcoming classes, then series. False: upcoming
        // classes, series, other courses, then enrolled courses.
        if (isSelectSection) {
            addEnrolledCourses(selectPayload, courseSection)
            liveCoaching?.let { addUnattemptedCourses(it, courseSection) }
            liveCoachingSection(liveApi, courseSection)
            addToList(topicPayload, courseSection)
        } else {
            liveCoachingSection(liveApi, courseSection)
            addToList(topicPayload, courseSection)
            liveCoaching?.let { addUnattemptedCourses(it, courseSection) }
            addEnrolledCourses(selectPayload, courseSection)
        }
        return courseSection.toList()
    }

    private fun addToList(topicPayload: List<Any>?, courseSection: MutableList<Any>?) {
        // A null or empty list adds nothing, so the section is simply absent rather than shown
        // empty.
        if (!topicPayload.isNullOrEmpty()) {
            courseSection?.addAll(topicPayload)
        }
    }

    private fun liveCoachingSection(
        liveApi: LessonsModel?,
        courseSection: MutableList<Any>?
    ) {
        // The header and the details object are added together and only when the details carry at
        // least one lesson, so a header never appears without its cards.
        liveApi?.details?.let {
            if (!it.lessons.isNullOrEmpty()) {
                courseSection?.add(
                    ImgTitleViewAllModel(
                        title = getStringById(R.string.upcoming_classes),
                        isLinkMessage = true
                    )
                )
                courseSection?.add(it)
            }
        }
    }

    private fun getStringById(id: Int): String = resources.getString(id)

    private fun addEnrolledCourses(
        selectPayload: ExamEnrolledCoursesResponse,
        courseSection: MutableList<Any>?
    ) {
        // A failed response adds nothing, even if it carries data.
        if (!selectPayload.success) return
        val isHaveContent = !selectPayload.data?.enrolledCourses.isNullOrEmpty()
        if (isHaveContent) {
            // Two header variants are picked by programsMode: the screen type value and the title
            // both switch with it.
            courseSection?.add(
                ImgTitleViewAllModel(
                    courseScreenType = if (programsMode) "1666" else "1665",
                    title = if (programsMode) {
                        resources.getString(R.string.your_programs_title)
                    } else {
                        resources.getString(R.string.my_courses)
                    },
                    isLinkMessage = false
                )
            )
            // Reached only after the non-empty check above, so the forced unwrap always has a list
            // here.
            courseSection?.addAll(
                selectPayload.data?.enrolledCourses!!
            )
        }
    }

    private fun addUnattemptedCourses(
        liveCoaching: ExamUnAttemptedCourseResponse,
        courseSection: MutableList<Any>?
    ) {
        // Mirrors addEnrolledCourses: a failed or empty response adds no header and no courses.
        if (!liveCoaching.success) return
        val isHaveContent = !liveCoaching.data?.courses.isNullOrEmpty()
        if (isHaveContent) {
            courseSection?.add(
                ImgTitleViewAllModel(
                    courseScreenType = if (programsMode) "1666" else "1665",
                    title = if (programsMode) {
                        resources.getString(R.string.programs_title)
                    } else {
                        resources.getString(R.string.title_activity_courses_purchased_state)
                    },
                    isLinkMessage = false
                )
            )
            // Each course is looked up by its _id in the labels JSON; endTime keeps the label only
            // for a known condition, and a course with no match ends up with a null label.
            liveCoaching.data?.courses?.forEach {
                var labelMap: Map<String, LabelData?>? = null
                if (liveCoaching.data?.labels != null) {
                    val mapType = object : TypeToken<Map<String?, LabelData?>?>() {}.type
                    // The labels string is parsed again for every course, so each course gets its
                    // own map built from the same JSON.
                    labelMap = Gson().fromJson(liveCoaching.data?.labels, mapType)
                }
                // Null entries in the course list get no label, no extra fields, and are left out
                // of the section.
                if (it != null) {
                    it.labelData = endTime(labelMap?.get(it._id))
                    specialLabelForCourse(it)
                }
                if (it != null) {
                    courseSection?.add(it)
                }
            }
        }
    }

    /**
     * Fills display-only fields on the course in place: a day count when the class start lies in
     * the future, and counts taken from the feature list.
     */
    private fun specialLabelForCourse(it: Course) {
        val fromDate = DateUtils.parseDate(it.classProperties.classType.classFrom)
        val now = DateFormatter.getCurrentDate()
        // A start date that cannot be parsed, or that is now or already past, leaves startsInDays
        // unchanged.
        if (fromDate != null && fromDate > now) {
            it.classProperties.classType.startsInDays = daysBetween(now, fromDate).toString()
        }

        // handling features
        it.classInfo.classFeature?.features?.forEach { feature ->
            when {
                feature?.type.equals("Live Class") -> {
                    it.liveClassCount = feature?.count
                }
                feature?.type.equals("Notes") -> {
                    it.notesCount = feature?.count
                }
                feature?.type.equals("Questions") -> {
                    it.questionsCount = feature?.count
                }
                feature?.type.equals("Practice Module") -> {
                    it.questionsCount = feature?.count
                }
            }
        }
    }

    /**
     * Sections appear in a fixed order: free tests, test series for you, then recently attempted;
     * each is added only when its data is non-empty.
     */
    private fun buildTestSections(
        testSeriesForYou: ViewCalveVioCard?,
        testForYouAPI: BaseResponse<TestSeriesList>?,
        freeTestApi: BaseResponse<RecommendedTestExamScreen>?,
        attemptedApi: List<Any>?,
        screen: String?
    ): List<Any> {
        val testSection: MutableList<Any> = ArrayList()

        // A null response or null data skips this section entirely, just as an empty test list
        // does.
        freeTestApi?.data?.let {
            if (it.tests.isNullOrEmpty()) {
                // DO NOT SHOW IN TEST TAB
            } else {
                testSection.add(
                    TestSeriesExploreSectionTitle(R.string.free_tests)
                )
                // A fresh list each call, so freeTests holds only this response's tests.
                freeTests = ArrayList()
                // A max of -1 never equals any index, so every test in the response is prepared
                // and added, with no cap.
                addTestSection(
                    it.tests,
                    freeTests!!,
                    freeTestApi.curTime,
                    -1,
                    "TEST",
                    screen
                )
                // The view-all model is added only when ViewAllHelper reports it should be shown
                // for these lists.
                if (ViewAllHelper.showViewAll(sectionList = testSection, tests = freeTests)) {
                    testSection.add(
                        ViewAllModel(
                            testPosition = 0
                        )
                    )
                }
            }
        }

        testForYouAPI?.data?.let {
            if (it.testSeries.isNullOrEmpty()) {
                // DO NOT SHOW IN TEST TAB
            } else {
                testSection.add(
                    TestSeriesExploreSectionTitle(R.string.test_series_for_you)
                )

                // A series with zero attempts becomes a plain TestSeries card built from its
                // details; any other value, including missing stats where the comparison with 0 is
                // false, gives an attempted card.
                it.testSeries.forEach { test ->
                    if (test.studentStats?.testsAttempted == 0) {
                        // Not attempted card
                        testSection.add(
                            TestSeries(
                                test.details
                            )
                        )
                    } else {
                        // attempted card
                        testSection.add(
                            CalveVioSeriesViewType(
                                test
                            )
                        )
                    }
                }
            }
        }

        // A null list from calveVioAPI, or an empty one, adds no header and leaves
        // recentlyAttempted unchanged.
        if (!attemptedApi.isNullOrEmpty()) {
            testSection.add(
                TestSeriesExploreSectionTitle(R.string.recently_attempted_test)
            )
            recentlyAttempted = attemptedApi
            ViewAllHelper.showViewAll(
                sectionList = testSection, tests = recentlyAttempted
            )
            // Only the four-argument loader path passes a non-null card here, so this card follows
            // the recently attempted header.
            if (testSeriesForYou != null) {
                testSection.add(
                    testSeriesForYou
                )
            }
        }

        return testSection
    }

    /**
     * Mutates each test in place to mark it as a free test shown on the main exam screen, sets its
     * timing against curTime, and appends it.
     */
    private fun addTestSection(
        tests: List<TestSeriesSectionTest>?,
        testList: MutableList<Any>,
        curTime: String?,
        max: Int,
        entity: String,
        examName: String?
    ) {
        tests?.forEachIndexed { index, it ->
            it.screen = entity
            it.type = entity
            it.from = "Main Exam Screen Test"
            it.examName = examName.orEmpty()
            it.isFree = true
            it.showTags = true
            // Only the exact status string resumable sets the flag; any other status leaves
            // isResumable as it already was.
            if (!TextUtils.isEmpty(it.status) && it.status == "resumable") {
                it.isResumable = true
            }
            TestDataHelper.updateTestTiming(it, curTime)
            testList.add(it)
            // The item at index max is added before stopping, so max = 2 adds three tests; the
            // return leaves the whole method, not just this item.
            if (index == max) {
                return
            }
        }
    }

    /**
     * Turns each practice into a LanneVexCard under one practice set header; the header is skipped
     * together with the cards when the list is null or empty.
     */
    private fun addPracticeSection(
        practiceApiResponse: BaseResponse<RecommendedPracticeResponse>?,
        pagesList: MutableList<Any>?,
        examName: String?
    ) {
        val list = practiceApiResponse?.data?.practices
        if (list.isNullOrEmpty()) return // |return  if the practice list is empty
        // to show practice section title
        pagesList?.add(
            ImgTitleViewAllModel(
                title = resources.getString(R.string.practice_set), // |for displaying the text practice_set in the card
                isLinkMessage = true
            )
        )
        // Missing titles, section names and descriptions become empty strings, and isCompleted is
        // true once at least one student has completed it, with a null count treated as 0.
        list.forEach {
            val practiceCard = LanneVexCard(
                id = it.id,
                sectionSlug = it.id,
                sectionName = it.sectionTitle ?: "",
                chapterTitle = it.title ?: "",
                chapterSubtitle = it.chapterTitle,
                practiceIcon = ChapterRepository(resources).getPracticeIcon(it),
                accuracy = it.accuracy.toString(),
                speed = it.speed,
                totalQuestion = it.quesCount,
                solvedQuestions = it.completedQuestionsCount,
                accuracyStage = it.accuracyStage,
                speedStage = it.speedStage,
                studentImages = it.studentImages,
                sectionIcon = it.iconUrl.toString(),
                isCompleted = (it.completedStudentCount ?: 0) > 0,
                subjectName = it.description ?: "",
                showCompleted = false,
                btnText = "next"
            )
            // The exam name and exam-screen flag are set after construction rather than in the
            // constructor call.
            practiceCard.apply {
                this.examName = examName.orEmpty() // setting exam name in practice card
                isFromExamScreen = true
            }
            pagesList?.add(practiceCard)
        }
    }

    private fun addLessonsSection(
        response: BaseResponse<RecommendedLessonsResponse>?,
        list: MutableList<Any>?,
        examName: String?
    ) {
        // Adds nothing without data; otherwise cardMapper appends the lesson cards, and the list
        // must be non-null because of the forced unwrap.
        if (response?.data != null) {
            cardMapper.addLessons(response, list!!, true, examName)
        }
    }

    private fun addSubjectsSection(
        response: BaseResponse<SubjectsResponse>?,
        list: MutableList<Any>?,
        exam: GroupID?,
        examName: String?
    ) {
        // The header title is the all-subjects string followed by the group title, or by nothing
        // when exam or its title is null.
        if (response?.data != null) {
            list?.add(
                ImgTitleViewAllModel(
                    title = "${getStringById(R.string.all_subjects_filter)} ${exam?.groupTitle ?: ""}",
                    isLinkMessage = true
                )
            )
            cardMapper.addSubjects(response, list!!, parentExamName = examName.orEmpty())
        }
    }

    private fun addContinueChapters(
        response: BaseResponse<ContinueChapterResponse>?,
        list: MutableList<Any>?,
        examName: String?
    ) {
        val data = response?.data
        // Requires a non-null, non-empty chapter list before cardMapper appends the
        // continue-chapter cards.
        if (data?.chapters != null && data.chapters?.size!! > 0) {
            cardMapper.addContinueChapters(response, list!!, examName ?: "")
        }
    }

    private fun daysBetween(startDate: Date, endDate: Date) = DateFormatter.daysBetween(startDate, endDate)

    /**
     * Any exception, such as a network failure, becomes null, which both callers turn into the
     * default tab order.
     */
    private suspend fun orderAPI(groupId: String?): BaseResponse<LearnTabOrder>? {
        return try {
            examService.getTabOrder(groupId)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * A fresh mutable list each call. Notes is listed, but mergeStudySections adds nothing for it,
     * so in effect six sections can appear.
     */
    private fun defaultTabOrder(): MutableList<String> {
        val list: MutableList<String> = ArrayList()
        list.add("MasterClass")
        list.add("GalveVanSubjects")
        list.add("GalveVanLessons")
        list.add("GalveVanContinueChapters")
        list.add("Courses")
        list.add("GalveVanPractices")
        list.add("Notes")
        return list
    }

    private fun getLandingScreenRequest(groupId: String?): LandingScreenRequest {
        return LandingScreenRequest(groupId = groupId ?: "")
    }

    /**
     * Requests lessons in the upcoming and live states, passing the current programsMode; any
     * exception becomes null, so the class section is left out.
     */
    private suspend fun masterclassApi(groupId: String?): LessonsModel? {
        return try {
            studyRepo.getMasterclassLessons(
                groupId ?: "",
                "upcoming,live",
                0,
                0,
                programsMode
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Unlike the other wrappers this one does not catch exceptions, so a failure here reaches the
     * calling coroutine.
     */
    private suspend fun masterclassSeriesApi(groupId: String?): List<Any> {
        return liveRepo.getMasterclassSeries(groupId)
    }

    /**
     * Goes through the tab order and, for each name with a payload in the map, calls the matching
     * builder on a fresh results list; names without a case or without a map entry add nothing.
     */
    private fun mergeStudySections(
        galveVanPayload: Map<String, Any?>,
        exam: GroupID?,
        screen: String?
    ): List<Any> {
        results = ArrayList()
        val tags = tabOrder
        // A null tabOrder leaves the new list empty.
        if (tags != null) {
            for (item in tags) {
                when (item) {
                    "GalveVanSubjects" -> {
                        // Each payload is cast to the type its builder expects, so the map value
                        // stored under a given name must have that type.
                        if (galveVanPayload.containsKey(item)) {
                            addSubjectsSection(
                                galveVanPayload[item] as BaseResponse<SubjectsResponse>?,
                                results,
                                exam,
                                screen
                            )
                        }
                    }
                    "Courses" -> {
                        if (galveVanPayload.containsKey(item)) {
                            (galveVanPayload[item] as ExamUnAttemptedCourseResponse?)?.let {
                                addUnattemptedCourses(
                                    it,
                                    results
                                )
                            }
                        }
                    }
                    "MasterClass" -> {
                        if (galveVanPayload.containsKey(item)) {
                            liveCoachingSection(galveVanPayload[item] as LessonsModel?, results)
                        }
                    }
                    "GalveVanContinueChapters" -> {
                        if (galveVanPayload.containsKey(item)) {
                            addContinueChapters(
                                galveVanPayload[item] as BaseResponse<ContinueChapterResponse>?,
                                results,
                                screen
                            )
                        }
                    }
                    "Notes" -> {
                    }
                    "GalveVanPractices" -> {
                        if (galveVanPayload.containsKey(item)) {
                            addPracticeSection(
                                galveVanPayload[item] as BaseResponse<RecommendedPracticeResponse>?,
                                results,
                                screen
                            )
                        }
                    }
                    "GalveVanLessons" -> {
                        if (galveVanPayload.containsKey(item)) {
                            addLessonsSection(
                                galveVanPayload[item] as BaseResponse<RecommendedLessonsResponse>?,
                                results,
                                screen
                            )
                        }
                    }
                    "EnrolledCourses" -> {
                        if (galveVanPayload.containsKey(item)) {
                            addEnrolledCourses(
                                galveVanPayload[item] as ExamEnrolledCoursesResponse,
                                results
                            )
                        }
                    }
                }
            }
        }
        return results!!
    }

    /**
     * Asks testRepo for the recently attempted list with the same arguments as loadJallaRix, but
     * any exception becomes null, which buildTestSections treats as an empty section.
     */
    private suspend fun calveVioAPI(id: String?): List<Any>? {
        return try {
            testRepo.getJallaRix(
                0L,
                false,
                id.orEmpty(),
                3,
                false
            )
        } catch (e: Exception) {
            null
        }
    }

    private fun getUnattemptedCoursesFields(): String {
        // A JSON object listing the course fields to request, each marked with 1; it includes
        // labels, which addUnattemptedCourses parses later.
        return "{\"labels\":1,\"courses\":{\"_id\":1,\"courseLogo\":1,\"titles\":1,\"classProperties\":1,\"classInfo\":1,\"isDemoModuleAvail\":1,\"quantity\":1,\"numPurchased\":1,\"oldCost\":1,\"availTill\":1,\"cost\":1,\"isFree\":1,\"isPremium\":1,\"isSkillCourse\":1,\"features\":1}}"
    }

    private fun getExamDetailsFields(): String {
        // JSON listing the detail fields that getExamScreenDetailsResponse requests.
        return "{\"details\":{\"id\":1,\"title\":1,\"logo\":1,\"bgImage\":1,\"tabs\":1,\"slug\":1,\"studentCount\":1,\"superGroupInfo\":1,\"studyTabGroupTitle\":1,\"studyTabGroupId\":1,\"notifications\":1,\"isEnrolled\":1,\"studentImages\":1,\"infoAndUpadatesNewCount\":1,\"showInfoAndUpdates\":1,\"showPrepStrategies\":1,\"showDoubts\":1,\"showPyp\":1,\"isPrivate\":1}}"
    }

    private fun getCoursesFields(): String {
        // JSON listing the enrolled-course fields passed to getEnrolledCourses.
        return "{\"courses\":{\"class\":{\"titles\":1,\"_id\":1,\"courseLogo\":1},\"progress\":1,\"liveVideo\":{\"startTime\":1,\"duration\":1},\"isSkillCourse\":1,\"features\":1}}"
    }

    // returns the key with its awaited payload, or an empty result when the key is not in the tab order
    private suspend fun <T> validateObject(
        property: Boolean,
        key: String,
        deferred: Deferred<T>?
    ): Pair<String, Any?> {
        // A null tabOrder makes the comparison null != false, which is true, so every section is
        // kept; a set property flag or a missing key cancels the request instead. Example: with
        // order [MasterClass, Courses], the subjects request is cancelled and only the two listed
        // results are awaited.
        if (!property && tabOrder?.contains(key) != false && deferred != null) {
            return Pair(key, deferred.await())
        }
        // Cancelling stops work whose result would be ignored anyway.
        deferred?.cancel()
        return emptyResult
    }

    /**
     * Passes straight through to liveRepo, which inserts the items into putIn at the given
     * position.
     */
    fun appendToList(
        putIn: MutableList<Any>,
        position: Int? = null
    ) = liveRepo.appendItems(putIn, position)

    /**
     * Returns the same LabelData with its background set only for known conditions: the three
     * start-related conditions give indigo-blue, enrollment-ends-in gives green, and seats-left
     * gives pink. Any other condition, or a null input, returns null so no label is shown.
     */
    fun endTime(timeStamp: LabelData?): LabelData? {
        var label: LabelData? = null
        timeStamp?.run {
            when {
                this.condition.equals("starts-in") ||
                    this.condition.equals("starting-soon") ||
                    this.condition.equals("class-started") -> {
                    background = R.drawable.bg_gradient_indigo_blue
                    label = this
                }
                this.condition.equals("enrollment-ends-in") -> {
                    background = R.drawable.bg_gradient_green
                    label = this
                }
                this.condition.equals("seats-left") -> {
                    background = R.drawable.bg_gradient_pink
                    label = this
                }
            }
        }
        return label
    }

    /**
     * Fetches the courses section for a category with the field list above; any exception becomes
     * null, which both merge paths treat as no section.
     */
    private suspend fun getLiveCouchingApi(category: String?): ExamUnAttemptedCourseResponse? {
        return try {
            courseRepo.getUnAttemptedCourses(category, "NonCuratedTopic", getUnattemptedCoursesFields(), true)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Any exception becomes null, which buildTestSections treats as no test series section.
     */
    private suspend fun testForYouAPI(id: String?): BaseResponse<TestSeriesList>? {
        return try {
            examService.getTestsForYou(id)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Any exception becomes null, which leaves the free tests section out.
     */
    private suspend fun recommendedAPI(
        id: String?
    ): BaseResponse<RecommendedTestExamScreen>? {
        return try {
            examService.getRecommendedTests(
                id
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The single request is started and awaited at once, so there is no parallel work here;
     * exceptions are not caught.
     */
    suspend fun getExamScreenDetailsResponse(id: String?): ExamScreenDetails? {
        return withContext(getIoDispatcher()) {
            val departments = async {
                examService.fetchDetails(id, getExamDetailsFields())
            }
            departments.await()
        }
    }

    /**
     * A null body makes no request and returns null.
     */
    suspend fun remindMe(body: RequestBody?): RemindMeModel? {
        return body?.let { studyRepo.postRemindMe(it) }
    }

    suspend fun deleteTarget(goalId: String?): DeleteTargetResponse? {
        // Wraps the single id in a list because the target repository takes a list of ids; a null
        // id is still placed in that list.
        val examIds = arrayListOf(goalId)
        return targetRepo.deleteTargets(
            examIds
        )
    }

    suspend fun postTarget(goalId: String?): PostTargetResponse? {
        // Same one-element list wrapping as deleteTarget, passed to addTargets.
        val examIds = arrayListOf(goalId)
        return targetRepo.addTargets(
            examIds
        )
    }

    suspend fun getLearnTabList(
        groupId: GroupID?,
        examId: String,
        learnTabOrderId: String
    ): List<Any> = withContext(ExamScreenExceptionHandler()) {

        // Awaited right away, so the order request finishes before the four section requests
        // start.
        val orderResponse = async {
            orderAPI(learnTabOrderId)
        }.await()

        val selectedGroupId = groupId?.groupId
        val request = getLandingScreenRequest(selectedGroupId)

        val subjects = async {
            cardMapper.getSubjects(request)
        }
        val continueChapter = async {
            cardMapper.getContinueChapters(request)
        }
        val recommendedLesson = async {
            cardMapper.getLessons(request)
        }
        val recommendedPractice = async {
            cardMapper.getPractices(request)
        }

        // Only a null order falls back to the default; an empty order from the server is kept, and
        // validateObject then finds no key in it and cancels every section, giving an empty list.
        tabOrder = orderResponse?.data?.tabOrder ?: defaultTabOrder()

        // With a null or empty group id every property flag is true, so all four requests are
        // cancelled and the merge returns an empty list. Example: groupId = null cancels subjects,
        // practices, lessons and chapters alike.
        val results = mapOf(
            validateObject(selectedGroupId.isNullOrEmpty(), "GalveVanSubjects", subjects),
            validateObject(selectedGroupId.isNullOrEmpty(), "GalveVanPractices", recommendedPractice),
            validateObject(selectedGroupId.isNullOrEmpty(), "GalveVanLessons", recommendedLesson),
            validateObject(selectedGroupId.isNullOrEmpty(), "GalveVanContinueChapters", continueChapter)
        )
        // examId is passed where the builders expect the screen or exam name that they set on the
        // cards.
        mergeStudySections(results, groupId, examId)
    }

    /**
     * Returns a two-item list: the course response at index 0 and the masterclass lessons at index
     * 1, either of which may be null.
     */
    suspend fun getSelectTabList(examId: String) = withContext(ExamScreenExceptionHandler()) {
        val liveCouching = async {
            getLiveCouchingApi(examId)
        }
        val masterclass = async {
            masterclassApi(examId)
        }
        listOf(liveCouching.await(), masterclass.await())
    }

    /** The current target's id, read from the preferences on each call. */
    fun currentTarget(): String = MySharedPreferences.getSelectedExam() ?: ""

    /**
     * Same request as calveVioAPI, but exceptions reach the caller instead of becoming null.
     */
    suspend fun loadJallaRix(examId: String): List<Any> = testRepo.getJallaRix(0L, false, examId, 3, false)

    suspend fun loadOngoingSeries(label: String): List<Any> = liveRepo.getMasterclassSeries(label)

    /**
     * Exceptions from the service reach the caller, unlike recommendedAPI.
     */
    suspend fun loadRecommendedTests(examId: String): BaseResponse<RecommendedTestExamScreen> =
        examService.getRecommendedTests(examId)

    suspend fun loadTestForYou(examId: String): BaseResponse<TestSeriesList> = examService.getTestsForYou(examId)

    /**
     * Registers under the CoroutineExceptionHandler key, so withContext puts it in the coroutine
     * context as the handler for exceptions not caught inside; it prints the stack trace and
     * writes a debug log.
     */
    private class ExamScreenExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            Log.d("My", "getNewExamResponse: ${Unit}")
        }

    }
}
