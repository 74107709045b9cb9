/*
 * Loads a practice's info first and then, in parallel, its questions, the user's saved responses
 * and, outside masterclass, the class progress, and merges them into one CytaNoResponses. That
 * object is then enriched in place by a fixed chain of private steps: responses are attached and
 * indexed, states are counted, the continue and starting questions are picked, the module is
 * found, attempt flags are set and languages are counted. Later calls take the same object to
 * filter questions, build the analysis rows and mark bookmarks. Submission, completion, summary,
 * sync and reattempt calls go straight to the APIs, and the new-bundle calls turn failures into
 * null.
 */
package com.dornerio.tbapp.repo.repositories

import android.text.TextUtils

import app.network.api.CytaNoApi
import app.network.api.MasterclassLessonApi
import app.network.api.SavedQuestionApi

import com.dornerio.tbapp.models.course.CourseModuleDetailsData
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.course.access.CoursesResponseData
import com.dornerio.tbapp.models.course.cytaNoInfo.CytaNoInfoResponse
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestionState
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestionsResponse
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses
import com.dornerio.tbapp.models.course.cytaNoQuestions.PracticeReattemptResponse
import com.dornerio.tbapp.models.course.cytaNoQuestions.GalveVanPracticeSummary
import com.dornerio.tbapp.models.course.cytaNoQuestionsResponses.CytaNoQuestionsResponses
import com.dornerio.tbapp.models.course.cytaNoQuestionsResponses.CytaNoQuestionsStats
import com.dornerio.tbapp.models.course.cytaNoQuestionsResponses.Response
import com.dornerio.tbapp.models.course.lesson.lessonNextActivityModules.OnGetNextModuleDetails
import com.dornerio.tbapp.models.course.postCytaNoQuestions.PostCytaNoQuestionsResponse
import com.dornerio.tbapp.models.course.postModuleCompletion.PostModuleCompletionResponse
import com.dornerio.tbapp.models.ixbeVex.model.moduleUpdate.ModuleUpdate
import com.dornerio.tbapp.models.misc.SelvoLiaScheduleProgressResponse
import com.dornerio.tbapp.models.practice.models.FilterData
import com.dornerio.tbapp.models.selvoLia.ProgressModule
import com.dornerio.tbapp.models.norraRio.api.SavedQuestion
import com.dornerio.tbapp.models.stateHandling.course.response.AspectRatio
import com.dornerio.tbapp.models.stateHandling.course.response.BasicClassInfo
import com.dornerio.tbapp.models.stateHandling.course.response.ClassInfo
import com.dornerio.tbapp.models.stateHandling.course.response.DrmInfo
import com.dornerio.tbapp.models.stateHandling.course.response.Entity
import com.dornerio.tbapp.models.stateHandling.course.response.LearningType
import com.dornerio.tbapp.models.stateHandling.course.response.MiniAnalysis
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.utils.CytaNoQuestionUtil
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoAnalysis
import com.dornerio.tbapp.models.course.practice.viewTypes.CytaNoAnalysisHeaderViewType
import com.dornerio.tbapp.models.course.practice.viewTypes.CytaNoAnalysisStatsViewType
import com.dornerio.tbapp.models.course.practice.viewTypes.CytaNoAnalysisYourAnswersViewType
import ratingitems.ProgressItem

import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import io.reactivex.Single

import java.util.ArrayList
import java.util.HashMap

/**
 * Loads a practice's info, questions and saved responses, merges them into one
 * CytaNoResponses, and submits answers and completion status.
 */
class CytaNoRepository : BaseRepository() {
    /**
     * Built from the inherited retrofit instance; every info, question, response, completion,
     * summary, sync and reattempt request in this class goes through it.
     */
    private val practiceApi: CytaNoApi =
        retrofit.create(CytaNoApi::class.java)
    /**
     * Used only by getNorraRioResponse to look up which loaded questions are saved.
     */
    private val savedQuestionApi: SavedQuestionApi = retrofit.create(SavedQuestionApi::class.java)
    /**
     * Exposed so callers can reach it directly; updateModuleStatus delegates to it.
     */
    val ixbeVexModulesRepository: IxbeVexModulesRepository = IxbeVexModulesRepository()
    /**
     * getCourseLessonModule delegates to it unchanged.
     */
    val courseModulesRepository: CourseModuleRepository = CourseModuleRepository()
    private val testSeriesRepository = TestSeriesRepository()
    /**
     * Used only by getNextModuleForNonCourseLesson.
     */
    private val masterclassApi: MasterclassLessonApi =
        retrofit.create(MasterclassLessonApi::class.java)

    /**
     * Submits the class-module answers as an Rx Single; isPreDefined is forwarded unchanged to the
     * API.
     */
    fun postPracticeQuestions(
        cytaNoBundle: CytaNoBundle,
        cytaNoQuestions: ArrayList<CytaNoQuestion>,
        isPreDefined: Boolean
    ): Single<PostCytaNoQuestionsResponse> {
        val responses = ArrayList<Response>()

        // Only questions that already carry a response are sent, so unanswered ones are left out;
        // if none are answered, an empty list is still submitted.
        cytaNoQuestions.forEach {
            it.response?.let { response -> responses.add(response) }
        }

        // The map step writes the exact list that was sent onto the server reply, so subscribers
        // see the submitted answers next to the result.
        return practiceApi.submitModulePracticeResponses(cytaNoBundle.classId, cytaNoBundle.moduleId, isPreDefined, responses)
            .map { it.apply { questionsResponses = responses } }
    }

    /**
     * Lesson-scoped variant of postPracticeQuestions: the same answered-only filtering, but the
     * practice is addressed by its id, parent and lesson instead of class and module.
     */
    fun postPracticeQuestionsWithLesson(
        practiceId: String,
        parentId: String,
        parentType: String,
        lessonId: String,
        isPreDefined: Boolean,
        cytaNoQuestions: ArrayList<CytaNoQuestion>
    ): Single<PostCytaNoQuestionsResponse> {
        val responses = ArrayList<Response>()

        cytaNoQuestions.forEach {
            it.response?.let { response -> responses.add(response) }
        }

        return practiceApi.submitPracticeResponses(practiceId, parentId, parentType, isPreDefined, lessonId, responses)
            .map { it.apply { questionsResponses = responses } }
    }

    /**
     * Rx form of the completion call; the user id comes from stored preferences at call time, not
     * from the bundle.
     */
    fun postModuleCompletion(cytaNoBundle: CytaNoBundle, status: String): Single<PostModuleCompletionResponse> =
        practiceApi.postModuleCompletion(cytaNoBundle.classId, MySharedPreferences.getUserId(), status, cytaNoBundle.moduleId)

    /**
     * Suspend form of postModuleCompletion with the same arguments; errors surface as exceptions
     * to the caller.
     */
    suspend fun submitModuleCompletion(cytaNoBundle: CytaNoBundle, postStatus: String): PostModuleCompletionResponse =
        practiceApi.submitModuleCompletion(cytaNoBundle.classId, MySharedPreferences.getUserId(), postStatus, cytaNoBundle.moduleId)

    /**
     * Entry point for loading a practice: the info request must finish first, because its question
     * count sets how many questions are requested.
     */
    fun getCytaNoResponses(cytaNoBundle: CytaNoBundle, lessonId: String): Single<CytaNoResponses> {
        return getCytaNoInfo(cytaNoBundle, lessonId)
            .map {
                // blockingGet waits on the thread running this map until the zipped requests
                // finish; the inner requests themselves run on io threads.
                buildPracticeResponses(cytaNoBundle, it, lessonId).blockingGet()
            }
    }

    /**
     * The context argument is the lessonId passed through from getCytaNoResponses and is only used
     * to fetch saved responses.
     */
    private fun buildPracticeResponses(cytaNoBundle: CytaNoBundle, cytaNoInfoResponse: CytaNoInfoResponse, context: String): Single<CytaNoResponses> {

        // Masterclass practices have no class progress to fetch, so only two requests are zipped;
        // otherwise a third runs in parallel, and any single failure fails the whole Single.
        return if (cytaNoBundle.isFromMasterclass) {
            Single.zip(
                getQuestionsForInfo(cytaNoBundle, cytaNoInfoResponse)?.subscribeOn(Schedulers.io()),
                getQuestionsResponses(cytaNoBundle, context).subscribeOn(Schedulers.io())
            ) { questions: CytaNoQuestionsResponse, responses: CytaNoQuestionsResponses ->

                finalizeResponses(CytaNoResponses().apply {
                    this.practiceInfoResponse = cytaNoInfoResponse
                    this.questionsResponse = questions
                    this.questionsResponses = responses
                    this.cytaNoBundle = cytaNoBundle
                    // With no class progress, attachModule finds nothing and module stays null for
                    // masterclass practices.
                    this.classProgress = null
                })
            }
        } else {
            // All three requests are subscribed on io, so they run at the same time and zip waits
            // for the slowest.
            Single.zip(
                getQuestionsForInfo(cytaNoBundle, cytaNoInfoResponse)?.subscribeOn(Schedulers.io()),
                getQuestionsResponses(cytaNoBundle, context).subscribeOn(Schedulers.io()),
                getClassProgress(cytaNoBundle).subscribeOn(Schedulers.io())
            ) { questions: CytaNoQuestionsResponse, responses: CytaNoQuestionsResponses, classProgress: SelvoLiaScheduleProgressResponse ->
                finalizeResponses(CytaNoResponses().apply {
                    this.practiceInfoResponse = cytaNoInfoResponse
                    this.questionsResponse = questions
                    this.questionsResponses = responses
                    this.classProgress = classProgress
                    this.cytaNoBundle = cytaNoBundle
                })
            }
        }
    }

    /**
     * Order matters: mapQuestions fills each question's response and the id index that the later
     * steps read, and computeStats must run before the two attempt checks, which read
     * questionsStats.
     */
    private fun finalizeResponses(cytaNoResponses: CytaNoResponses): CytaNoResponses {
        val cytaNoQuestionUtil = CytaNoQuestionUtil()
        // Must stay first, since getQuestionState in computeStats runs with useResponse set to
        // true and the continue and starting steps look questions up by id.
        mapQuestions(cytaNoResponses)
        computeStats(cytaNoResponses, cytaNoQuestionUtil)
        attachContinueQuestion(cytaNoResponses)
        setStartingQuestion(cytaNoResponses)
        attachModule(cytaNoResponses)
        // A single CytaNoQuestionUtil instance is shared by the stats and both attempt checks
        // within one call.
        markPracticeAttempted(cytaNoResponses, cytaNoQuestionUtil)
        markPracticeAttemptedInLesson(cytaNoResponses, cytaNoQuestionUtil)
        setLangQuestionCounts(cytaNoResponses)
        return cytaNoResponses
    }

    /**
     * "en" is counted whenever its value is non-null, even when empty, while "hn" needs non-empty
     * text; for three questions with English text and one with Hindi text, the map ends as en=3,
     * hn=1.
     */
    private fun setLangQuestionCounts(cytaNoResponses: CytaNoResponses) {
        val langQuestionCountHashMap = HashMap<String, Int>().apply {
            put("en", 0)
            put("hn", 0)
        }
        // The map always contains both keys starting at zero, so the null checks below never skip
        // an increment.
        for (question in cytaNoResponses.questionsResponse.cytaNoQuestions) {
            question?.en?.value?.let {
                val count = langQuestionCountHashMap.get("en")
                if (count != null) {
                    langQuestionCountHashMap.put("en", count + 1)
                }
            }
            question?.hn?.value?.let {
                if (!TextUtils.isEmpty(it)) {
                    val count = langQuestionCountHashMap.get("hn")
                    if (count != null) {
                        langQuestionCountHashMap.put("hn", count + 1)
                    }
                }
            }
        }
        cytaNoResponses.langQuestionCountHashMap = langQuestionCountHashMap
        // The language switch is offered only when some question has Hindi content.
        cytaNoResponses.showLanguageIcon = (langQuestionCountHashMap["hn"] ?: 0) > 0
    }

    /**
     * Looks the bundle's module up by id across every section of the class progress; the result is
     * null when progress is missing or no section holds that id.
     */
    private fun attachModule(cytaNoResponses: CytaNoResponses) {
        val moduleId = cytaNoResponses.cytaNoBundle.moduleId

        val classProgressFound = cytaNoResponses.classProgress?.data?.classes?.sections?.let { moduleList ->

            var progressModule: ProgressModule? = null

            // Every section is scanned without stopping early, so if several sections hold the
            // same id, the last match wins.
            for (module in moduleList) {
                module.modules?.let { progressModules ->
                    progressModules.find { it.id == moduleId }?.let { progressModule = it }
                }
            }

            return@let progressModule
        }
        cytaNoResponses.module = classProgressFound
    }

    // Continue from the highest-numbered question that already has a response.
    private fun attachContinueQuestion(cytaNoResponses: CytaNoResponses) {
        // Responses whose qid is not in questionsHashMap are dropped; if none remain,
        // continueQuestion stays null.
        val responses = cytaNoResponses.questionsResponses.data.responses
        val questionsHashMap = cytaNoResponses.questionsHashMap
        var continueQuestion: CytaNoQuestion? = null

        responses?.let { it ->
            if (it.isNotEmpty()) {
                val questionsFromResponse = arrayListOf<CytaNoQuestion>()
                for (response in it) {
                    questionsHashMap[response.qid]?.let { cytaNoQuestion ->
                        questionsFromResponse.add(cytaNoQuestion)
                    }
                }
                // Picks by questionNumber, not by answer time; for answered questions numbered 3,
                // 7 and 5 the result is question 7.
                questionsFromResponse.sortedByDescending { cytaNoQuestion -> cytaNoQuestion.questionNumber }.firstOrNull()?.let { cytaNoQuestion ->
                    continueQuestion = questionsHashMap[cytaNoQuestion.id]
                }
            }
        }
        cytaNoResponses.continueQuestion = continueQuestion
    }

    private fun markPracticeAttemptedInLesson(cytaNoResponses: CytaNoResponses, cytaNoQuestionUtil: CytaNoQuestionUtil) {
        // The flag is only ever set to true here; a false result leaves the field's existing value
        // untouched.
        cytaNoQuestionUtil.isPracticeAttemptedWithoutSkipped(cytaNoResponses, cytaNoResponses.questionsStats).let {
            if (it) cytaNoResponses.practiceAttemptedInLesson = it
        }
    }

    private fun markPracticeAttempted(cytaNoResponses: CytaNoResponses, cytaNoQuestionUtil: CytaNoQuestionUtil) {
        // Like markPracticeAttemptedInLesson, only a true result is written.
        cytaNoQuestionUtil.isPracticeAttempted(cytaNoResponses, cytaNoResponses.questionsStats).let {
            if (it) cytaNoResponses.practiceAttempted = it
        }
    }

    private fun computeStats(cytaNoResponses: CytaNoResponses, cytaNoQuestionUtil: CytaNoQuestionUtil) {
        // A fresh stats object per call, so repeated loads never carry over counts.
        val cytaNoQuestionsStats = CytaNoQuestionsStats()
        cytaNoResponses.questionsResponse.cytaNoQuestions.forEach {
            // useResponse is always true here, so each state is judged with the attached response.
            countQuestionState(it, true, cytaNoQuestionsStats, cytaNoQuestionUtil)
        }
        cytaNoResponses.questionsStats = cytaNoQuestionsStats
    }

    private fun countQuestionState(cytaNoQuestion: CytaNoQuestion, useResponse: Boolean, cytaNoQuestionsStats: CytaNoQuestionsStats, cytaNoQuestionUtil: CytaNoQuestionUtil) {
        // Each question lands in at most one bucket; any state not listed, such as SAVED, is
        // counted nowhere.
        when (cytaNoQuestionUtil.getQuestionState(cytaNoQuestion, useResponse)) {
            CytaNoQuestionState.SKIPPED -> cytaNoQuestionsStats.addSkippedQuestion(cytaNoQuestion)
            CytaNoQuestionState.UNSEEN -> cytaNoQuestionsStats.addUnSeenQuestion(cytaNoQuestion)
            CytaNoQuestionState.CORRECT -> cytaNoQuestionsStats.addCorrectQuestion(cytaNoQuestion)
            CytaNoQuestionState.WRONG -> cytaNoQuestionsStats.addWrongQuestion(cytaNoQuestion)
            CytaNoQuestionState.PARTIAL -> cytaNoQuestionsStats.addPartialCorrectQuestion(cytaNoQuestion)
            CytaNoQuestionState.SEEN -> cytaNoQuestionsStats.addSeenQuestion(cytaNoQuestion)
            else -> {}
        }
    }

    // Start from the most recently answered question.
    private fun setStartingQuestion(cytaNoResponses: CytaNoResponses) {
        // Unlike attachContinueQuestion, this picks by response time rather than question number.
        val responses = cytaNoResponses.questionsResponses.data.responses
        val questionsHashMap = cytaNoResponses.questionsHashMap
        var question: CytaNoQuestion? = null

        responses?.let {
            if (it.isNotEmpty()) {
                // Takes the qid of the response with the greatest time value; if that qid has no
                // loaded question, startingQuestion ends up null.
                question = questionsHashMap[it.sortedByDescending { response -> response.time }[0].qid]
            }
        }

        cytaNoResponses.startingQuestion = question
    }

    private fun mapQuestions(cytaNoResponses: CytaNoResponses) {
        // Responses are keyed by qid, so when two responses share a qid, the later one in the list
        // replaces the earlier.
        val questionsResponse = cytaNoResponses.questionsResponse
        val map = HashMap<String, Response>()
        val responses: MutableList<Response>? = cytaNoResponses.questionsResponses.data.responses
        val questionsHashMap = cytaNoResponses.questionsHashMap

        // When there are no saved responses, nothing is attached and questionsHashMap stays empty;
        // the continue and starting steps also do nothing in that case.
        responses?.let { it ->
            if (it.isNotEmpty()) {
                it.forEach { response ->
                    response.qid?.let { qid -> map[qid] = response }
                }

                questionsResponse.cytaNoQuestions.forEach {
                    attachResponse(it, map)
                    // Every question is indexed here, answered or not, so id lookups work for any
                    // loaded question.
                    questionsHashMap[it.id] = it
                }
            }
        }
    }

    private fun attachResponse(cytaNoQuestion: CytaNoQuestion, map: HashMap<String, Response>) {
        // A question with no matching response keeps whatever response it already had.
        map[cytaNoQuestion.id]?.let { cytaNoQuestion.response = it }
    }

    private fun getQuestionsResponses(cytaNoBundle: CytaNoBundle, context: String): Single<CytaNoQuestionsResponses> {
        // Masterclass responses are scoped by parent and the lesson context; module practices are
        // scoped by class and module only.
        return if (cytaNoBundle.isFromMasterclass)
            practiceApi.getPracticeResponses(cytaNoBundle.moduleId, cytaNoBundle.parentId, cytaNoBundle.parentType, context)
        else {
            practiceApi.getModulePracticeResponses(cytaNoBundle.classId, cytaNoBundle.moduleId)
        }
    }

    private fun getClassProgress(cytaNoBundle: CytaNoBundle): Single<SelvoLiaScheduleProgressResponse> {
        val moduleId = cytaNoBundle.moduleId
        // Wraps the suspend fetch in runBlocking so it fits the Rx zip; it blocks whichever io
        // thread subscribes to it.
        return Single.fromCallable { runBlocking { ClassProgressRepo().fetchClassProgress(cytaNoBundle.classId, MySharedPreferences.getUserId()) } }
    }

    private fun getQuestionsForInfo(cytaNoBundle: CytaNoBundle, cytaNoInfoResponse: CytaNoInfoResponse): Single<CytaNoQuestionsResponse> {
        // The info's question count is passed as a string after "0"; a count of 25 becomes "25".
        val offsetForPractice = cytaNoInfoResponse.data.practice.quesCount.toString()
        return if (cytaNoBundle.isFromMasterclass)
            // The masterclass reply is rebuilt into a CytaNoQuestionsResponse so both branches
            // emit the same type; a null message becomes an empty string.
            practiceApi.getPracticeQuestionsMC(cytaNoBundle.moduleId, cytaNoBundle.parentId, cytaNoBundle.parentType, "0", offsetForPractice, "")
                .map { response ->
                    CytaNoQuestionsResponse(response.cytaNoQuestions.questions,
                            response.curTime, response.message ?: "", response.success).apply {
                        val cytaNoQuestionUtil = CytaNoQuestionUtil()
                        // Numbering starts at 1 in server order: the first question gets page 1
                        // and number 1, then the counter moves to 2 for the next.
                        var pageCount = 1
                        cytaNoQuestions.forEach {
                            // Each question is passed through validateAndStripAll before it is
                            // numbered.
                            cytaNoQuestionUtil.validateAndStripAll(it)
                            it.pageNumber = pageCount
                            it.questionNumber = pageCount++
                        }
                    }
                }
        else {
            practiceApi.getModulePracticeQuestions(cytaNoBundle.moduleId, cytaNoBundle.classId, "0", offsetForPractice, "")
                .map {
                    val cytaNoQuestionUtil = CytaNoQuestionUtil()
                    // Same 1-based numbering as the masterclass branch, applied to the reply in
                    // place.
                    var pageCount = 1
                    it.cytaNoQuestions.forEach { question ->
                        cytaNoQuestionUtil.validateAndStripAll(question)
                        question.pageNumber = pageCount
                        question.questionNumber = pageCount++
                    }
                    return@map it
                }
        }

    }

    private fun getCytaNoInfo(cytaNoBundle: CytaNoBundle, context: String): Single<CytaNoInfoResponse> {

        // Masterclass and module practices use different info endpoints; both receive the lesson
        // id as context.
        return if (cytaNoBundle.isFromMasterclass)
            practiceApi.getPracticeInfo(cytaNoBundle.moduleId, cytaNoBundle.parentType, cytaNoBundle.parentId, context)
        else {
            practiceApi.getModulePractice(cytaNoBundle.moduleId, cytaNoBundle.classId, context)
        }
    }


    /**
     * Rebuilds filteredQuestionsResponse from scratch on every call, based on the selected filter
     * keys; it throws when the result is not a Success.
     */
    fun filterResponses(filter: HashMap<CytaNoQuestionState, FilterData>, resultObj: RequestResult<Any>?): CytaNoResponses {
        // A Success whose data is not a CytaNoResponses fails on the cast instead of falling
        // through to the throw below.
        val cytaNoResponses = if (resultObj is RequestResult.Success<*>) resultObj.data as CytaNoResponses else null

        cytaNoResponses?.let {
            it.filterCount = filter.size
            // Clearing first means an empty filter leaves an empty filtered list while filterCount
            // is zero.
            it.filteredQuestionsResponse.clear()

            if (it.filterCount > 0) {
                // UNSEEN, SKIPPED and SEEN are grouped together under the UNSEEN key; every other
                // state must be selected by its own key.
                it.questionsResponse.cytaNoQuestions.forEach { cytaNoQuestion: CytaNoQuestion ->

                    if (!(cytaNoQuestion.cytaNoQuestionState == CytaNoQuestionState.UNSEEN ||
                                    cytaNoQuestion.cytaNoQuestionState == CytaNoQuestionState.SKIPPED ||
                                    cytaNoQuestion.cytaNoQuestionState == CytaNoQuestionState.SEEN)) {
                        if (filter.containsKey(cytaNoQuestion.cytaNoQuestionState)) {
                            if (!it.filteredQuestionsResponse.contains(cytaNoQuestion)) it.filteredQuestionsResponse.add(cytaNoQuestion)
                        } else it.filteredQuestionsResponse.remove(cytaNoQuestion)
                    } else {
                        // Selecting UNSEEN therefore also includes skipped and seen questions.
                        if (filter.containsKey(CytaNoQuestionState.UNSEEN)) it.filteredQuestionsResponse.add(cytaNoQuestion)
                        else it.filteredQuestionsResponse.remove(cytaNoQuestion)
                    }
                    // SAVED adds bookmarked questions on top of the state match; with CORRECT and
                    // SAVED selected, every correct question plus every bookmarked one is kept,
                    // each only once.
                    if (filter.containsKey(CytaNoQuestionState.SAVED)) {
                        if (cytaNoQuestion.isBookmarked && !it.filteredQuestionsResponse.contains(cytaNoQuestion)) it.filteredQuestionsResponse.add(cytaNoQuestion)
                    }
                }
            }
            return cytaNoResponses
        } ?: throw UninitializedPropertyAccessException("data")
    }

    /**
     * The analysis screen's rows from an attempt already loaded: the student's marks, the counts by
     * state and the answer grid. Marking attendance (the attempt has no feedback yet) first records
     * the module as complete, and adds the rating row after the marks.
     */
    suspend fun getAnalysis(classId: String, practiceId: String, cytaNoResponses: CytaNoResponses, shouldMarkAttendance: Boolean): CytaNoResponses = withContext(ioDispatcher) {
        // The completion call runs first and its reply is not read; if it throws, no analysis is
        // built.
        if (shouldMarkAttendance) {
            practiceApi.submitModuleCompletion(classId, MySharedPreferences.getUserId(), "complete", practiceId)
        }
        val practice = cytaNoResponses.practiceInfoResponse.data.practice
        val stats = cytaNoResponses.questionsStats
        val header = CytaNoAnalysisHeaderViewType().apply {
            name = MySharedPreferences.getName().orEmpty()
            // Total is quesCount times posM, and obtained adds wrongCount times negM (zero when
            // null): with 10 questions, posM 4, 6 correct, 2 wrong and negM -1.0, the marks are 22
            // out of 40.
            marks = CytaNoAnalysisHeaderViewType.Marks(
                total = practice.quesCount * practice.posM,
                obtained = stats.correctQuestionCount * practice.posM + stats.wrongQuestionCount * (practice.negM ?: 0.0),
                posM = practice.posM,
                negM = practice.negM
            )
        }
        cytaNoResponses.cytaNoAnalysis = CytaNoAnalysis().apply {
            itemsList.add(header)
            // The extra row only appears when attendance was marked, so the row order depends on
            // the flag.
            if (shouldMarkAttendance) itemsList.add(ProgressItem())
            itemsList.add(CytaNoAnalysisStatsViewType(cytaNoResponses))
            itemsList.add(CytaNoAnalysisYourAnswersViewType(cytaNoResponses))
        }
        cytaNoResponses
    }

    suspend fun getCourseLessonModule(classId: String, moduleId: String, parentId: String, parentType: String): CourseModuleResponse = courseModulesRepository.getModuleDetails(moduleId, classId, parentId, parentType)

    /**
     * Delegates unchanged to the IxbeVex modules repository.
     */
    suspend fun updateModuleStatus(classId: String, moduleId: String, parentId: String, parentType: String, source: String): ModuleUpdate =
            ixbeVexModulesRepository.updateModule(moduleId, classId, parentId, parentType, source)


    /**
     * Runs on ioDispatcher; the async is awaited at once, so the call is effectively sequential.
     */
    suspend fun getNextModuleForNonCourseLesson(parentType: String, moduleId: String, parentId: String, lessonId: String): CourseModuleResponse = withContext(ioDispatcher) {
        val nextModuleDeferred = async {
            masterclassApi.getNextActivity(moduleId, parentId, parentType, lessonId)
        }
        // A failure from getNextActivity propagates to the caller; it is not caught here.
        nextModuleResponse(nextModuleDeferred.await())
    }

    /**
     * Returns null without any request when moduleId is null, and null when the request throws.
     */
    private suspend fun fetchPracticeSummary(inputParams: CytaNoNewBundle): GalveVanPracticeSummary? = try {
        val moduleId = inputParams.moduleId
        moduleId?.let {
            practiceApi.getGalveVanPracticeSummary(moduleId, inputParams.parentId, inputParams.parentType)
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Same null-on-missing-id and null-on-exception handling as fetchPracticeSummary, applied to
     * the sync request.
     */
    private suspend fun postSyncCall(inputParams: CytaNoNewBundle): BaseResponse<String>? = try {
        val moduleId = inputParams.moduleId
        moduleId?.let {
            practiceApi.syncPractice(moduleId, inputParams.parentId, inputParams.parentType)
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Same handling for the reattempt request, so callers cannot tell a failed call from a missing
     * id.
     */
    private suspend fun deletePracticeData(inputParams: CytaNoNewBundle): PracticeReattemptResponse? = try {
        val moduleId = inputParams.moduleId
        moduleId?.let {
            practiceApi.reattemptPractice(moduleId, inputParams.parentId, inputParams.parentType)
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Returns only the nested summary; null when the request fails, the id is missing or the
     * payload lacks data.
     */
    suspend fun getSummary(inputParams: CytaNoNewBundle): GalveVanPracticeSummary.Data.Summary? = withContext(ioDispatcher) {
        val summaryDeferred = async {
            fetchPracticeSummary(inputParams)
        }
        val summary = summaryDeferred.await()
        extractSummary(summary)
    }

    /**
     * Returns the reattempt reply unchanged, or null on any failure.
     */
    suspend fun clearPracticeData(inputParams: CytaNoNewBundle): PracticeReattemptResponse? = withContext(ioDispatcher) {
        val summaryDeferred = async {
            deletePracticeData(inputParams)
        }
        val summary = summaryDeferred.await()
        passReattemptResponse(summary)
    }

    /**
     * Reports true only when the reply's success field is exactly the string "true"; a failed or
     * missing reply gives false.
     */
    suspend fun makeSyncCall(inputParams: CytaNoNewBundle): Boolean = withContext(ioDispatcher) {
        val syncCallDeferred = async {
            postSyncCall(inputParams)
        }
        isSuccess(syncCallDeferred.await())
    }

    private fun isSuccess(response: BaseResponse<String>?) = response?.success == "true"

    /**
     * A fixed JSON body sent as the last argument of the saved-question lookup.
     */
    private fun norraRioPayload(): String {
        return "{\"norraRio\": {\"qid\": 1}}"
    }

    /**
     * Joins ids with commas and no trailing comma, e.g. ["a","b","c"] gives "a,b,c"; an empty list
     * gives "".
     */
    private fun joinChapters(qIds: List<String>): String {
        return if (qIds.isNotEmpty()) {
            val s = StringBuilder()
            qIds.forEach {
                s.append("$it,")
            }
            // Drops the trailing comma left by the loop.
            s.substring(0, s.length - 1)
        } else ""
    }

    /**
     * Sends every loaded question id in one lookup and marks the saved ones on the same object it
     * returns.
     */
    suspend fun getNorraRioResponse(cytaNoResponses: CytaNoResponses): CytaNoResponses = withContext(ioDispatcher) {
        val qIds = arrayListOf<String>()
        cytaNoResponses.questionsResponse.cytaNoQuestions.forEach {
            qIds.add(it.id)
        }

        val norraRioDeferred = async {
            // A request error propagates to the caller instead of being turned into null.
            savedQuestionApi.getSavedQuestionDetails("", "", 0, 0, joinChapters(qIds), "", norraRioPayload())
        }

        val norraRio = norraRioDeferred.await()
        markBookmarked(norraRio, cytaNoResponses)
    }

    /**
     * Collects qids from the reply, skipping null ones, then flags each loaded question whose id
     * is among them.
     */
    private fun markBookmarked(savedQuestion: SavedQuestion, cytaNoResponses: CytaNoResponses): CytaNoResponses {
        val savedQIds = arrayListOf<String>()
        savedQuestion.data?.norraRio?.forEach {
            it.qid?.let { qid ->
                savedQIds.add(qid)
            }
        }

        cytaNoResponses.questionsResponse.cytaNoQuestions.forEach { cytaNoQuestion ->
            if (cytaNoQuestion.id in savedQIds) {
                // Only sets the flag to true; questions already bookmarked stay bookmarked even if
                // absent from the reply.
                cytaNoQuestion.isBookmarked = true
            }
        }
        return cytaNoResponses
    }

    /**
     * Builds a draft Lesson entity that starts at the server's curTime and carries the mini
     * analysis from the next-activity reply.
     */
    private fun createEntity(curTime: String, miniAnalysis: MiniAnalysis?): Entity {

        return Entity(type = "Lesson", status = "draft", miniAnalysis = miniAnalysis, aspectRatio = defaultAspectRatio(),
                startTime = curTime, isDemoClass = false)
    }

    /**
     * These helpers return default-constructed models for the fields nextModuleResponse must fill.
     */
    private fun defaultCoursesResponseData(): CoursesResponseData {
        return CoursesResponseData()
    }

    private fun defaultClassInfo(): ClassInfo {
        return ClassInfo()
    }

    private fun defaultBasicClassInfo(): BasicClassInfo {
        return BasicClassInfo()
    }

    private fun defaultDrmInfo(): DrmInfo {
        return DrmInfo()
    }

    private fun defaultAspectRatio(): AspectRatio {
        return AspectRatio()
    }

    private fun defaultLearningType(): LearningType {
        return LearningType()
    }

    /**
     * Null-safe at every level, so a missing summary object or data gives null.
     */
    private fun extractSummary(summary: GalveVanPracticeSummary?): GalveVanPracticeSummary.Data.Summary? {
        return summary?.data?.summary
    }

    /**
     * Adapts a masterclass next-activity reply to the CourseModuleResponse shape used for course
     * lessons.
     */
    private fun nextModuleResponse(details: OnGetNextModuleDetails): CourseModuleResponse {

        var nextActivity = details.data.activity.nextActivity
        val miniAnalysis = details.data.activity.miniAnalysis

        val curTime: String = details.curTime
        // Marks the next activity as belonging to the same lesson; this mutates the object from
        // the reply.
        nextActivity.sameLesson = true

        val basicClassInfo = defaultBasicClassInfo()
        val entity = createEntity(curTime, miniAnalysis)
        val classInfo = defaultClassInfo()
        val coursesResponseData = defaultCoursesResponseData()

        // Nulls and a trailing zero fill the slots this reply has no data for, and curTime is used
        // both inside the details and on the outer response.
        val courseModuleDetailsData = CourseModuleDetailsData(nextActivity, null, entity, basicClassInfo, null, null, classInfo, curTime, coursesResponseData, 0)
        return CourseModuleResponse(curTime, courseModuleDetailsData)
    }

    /**
     * Passes the reattempt reply through unchanged, including null.
     */
    private fun passReattemptResponse(viewObjectsResponse: PracticeReattemptResponse?): PracticeReattemptResponse? {
        return viewObjectsResponse
    }
}
