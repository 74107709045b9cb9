/*
 * Holds the state of one test or quiz attempt, which the attempt screen's parts share through a
 * mutable TestAttemptDetails and many LiveData channels. When the user answers, onOptionMarked
 * updates the question's marked responses and its section's attempted and unattempted lists.
 * saveResponseTime then writes a row to the local database on an IO coroutine, and
 * syncQuestionResponse builds a request body that postQuestionResponses merges with
 * pendingResponses and posts. Rows are only written when the data directory had at least 200 MiB
 * free when this object was built. Loaders run in viewModelScope and publish Loading, then Success
 * or Error. Start and submit analytics are built from testAttemptDetails, so it must be filled
 * before any of these methods run.
 */
package app.testattempt

import android.content.Context
import android.os.Environment
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CourseQuizCompletedEvent
import com.dornerio.tbapp.analytics.analytics_events.CourseQuizStartedEvent
import com.dornerio.tbapp.analytics.analytics_events.PremiumCourseStartedEvent
import com.dornerio.tbapp.analytics.analytics_events.PremiumCourseSubmittedEvent
import com.dornerio.tbapp.analytics.analytics_events.QuizStartedAnalyticsEvent
import com.dornerio.tbapp.analytics.analytics_events.QuizSubmittedAnalyticsEvent
import com.dornerio.tbapp.analytics.analytics_events.ShareInviteEvent
import com.dornerio.tbapp.analytics.analytics_events.GalveVanQuizStartedEvent
import com.dornerio.tbapp.analytics.analytics_events.GalveVanQuizSubmittedEvent
import com.dornerio.tbapp.base.LanguageUtil
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.tests.asm.Data
import com.dornerio.tbapp.models.tests.asm.DataX
import com.dornerio.tbapp.models.tests.asm.PostQuestionSyncResponse
import com.dornerio.tbapp.models.tests.asm.QuestionResponseBody
import com.dornerio.tbapp.models.tests.asm.QuestionResponseDetails
import com.dornerio.tbapp.models.tests.asm.SpecificExam
import com.dornerio.tbapp.models.tests.attempt.GenericOptionNonNumericalData
import com.dornerio.tbapp.models.tests.attempt.GenericOptionNumericalData
import com.dornerio.tbapp.models.tests.attempt.GenericSectionDetails
import com.dornerio.tbapp.models.tests.attempt.QuestionDetails
import com.dornerio.tbapp.models.tests.attempt.TestAttemptDetails
import com.dornerio.tbapp.models.tests.instructions.TestInstructionInfo
import com.dornerio.tbapp.models.tests.instructions.TestInstructionTitle
import com.dornerio.tbapp.models.tests.syncResponse.TestQuestionResponse
import com.dornerio.tbapp.models.tests.testQuizRevamped.NormeFenData
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.IxbeVexModulesRepository
import com.dornerio.tbapp.test.CountDownTimerViewModel
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.prefs.MySharedPreferences
import listeners.TestAttemptListener
import callbacks.ViewModelCallback
import app.payment.StudyLessonAnalyticsEvent
import app.payment.StudyQuizSubmitAnalyticsEvent
import app.payment.PremiumCourseStartEvent
import app.payment.PremiumCourseSubmitEvent
import app.payment.CourseQuizStartedAttributes
import app.payment.CourseQuizSubmittedAttributes
import app.payment.QuizStartedEvent
import app.payment.QuizSubmittedEvent
import banners.BannerConstants.BannerNames
import html.HtmlTextHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.attempt.TestAttemptRepo
import java.util.ArrayList
import java.util.HashMap

class TestAttemptSharedViewModel : ViewModel(), TestAttemptListener, ViewModelCallback {
    
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes. The init block compares the data directory's free
     * space, in bytes, against this value.
     */
    private val MIN_FREE_SPACE = 200 * 1024 * 1024L

    /**
     * Holds the language chosen for this attempt. getSelectedLanguageValue turns null or blank
     * into "", and that value is sent with question loads, language posts and some analytics
     * fields.
     */
    private val selectedLanguageLiveData = MutableLiveData<String>()
    val loadingLiveData = MutableLiveData<Boolean>()

    private var currentSection = ""
    /**
     * Set through setCurrentQuestionId or directly. loadSectionQuestions and loadFilteredQuestions
     * read it, and saveQuestionResponse stores it in every saved row.
     */
    var currentQuestionId = ""
    private var currentLanguage = ""

    private var previousQuestionId: String = ""

    var shouldRedirect = false

    /**
     * Stays null until loadNormeFen succeeds. Until then getEndTime returns null and isQuizActive
     * returns true.
     */
    private var normeFenData: NormeFenData? = null
    var submitInProgress = false

    /**
     * Decided once in init. When false, saveResponseTime posts straight away instead of writing a
     * row, syncQuestion does nothing, and removeQuestionFromDb skips the database.
     */
    private var hasEnoughStorage = true

    /**
     * Epoch millis of the first answer not flagged immediate since the last successful post. Every
     * saved row stores it as a string.
     */
    private var questionStartTime: Long = 0L

    /**
     * Cleared by postQuestionResponses after each successful post, so the next user answer records
     * a fresh questionStartTime.
     */
    private var timerStarted = false

    /**
     * Becomes true when the server accepts a "submit" post, or when resumeTest finds no time left.
     */
    private var submitted = false

    /**
     * Public and replaced or filled from outside. questionsMap and sectionDetailsHashMap are
     * mutated in place by the answer handlers, and the whole object is passed to several
     * repository calls.
     */
    var testAttemptDetails: TestAttemptDetails = TestAttemptDetails()

    private val testRepository = TestAttemptRepo()
    /**
     * Fetched once at construction from the database singleton. Reads, inserts and status updates
     * run in IO coroutines started by saveResponseTime, fetchUnsyncedQuestions and
     * removeQuestionFromDb.
     */
    private val questionResponseDao = AppDatabase.getInstance().testQuestionResponseDao()

    val normeFenResult = MutableLiveData<RequestResult<Any>>()
    private val stateDataResult = MutableLiveData<RequestResult<Any>>()
    val resumeResult = MutableLiveData<RequestResult<Any>>()
    val testQuestionsResult = MutableLiveData<RequestResult<Any>>()
    private val sectionQuestionsResult = MutableLiveData<RequestResult<Any>>()
    val loadQuestionsResult = MutableLiveData<RequestResult<Any>>()

    val sectionIndexLiveData = MutableLiveData<Int>()

    val finishedLiveData = MutableLiveData<Boolean>()
    /**
     * Exposed as getSubmitFlagLiveData. syncQuestionResponse writes the submit argument here
     * whenever the task is "submit".
     */
    private val finishLiveData = MutableLiveData<Boolean>()
    private val clearedLiveData = MutableLiveData<Boolean>()
    private val lastAnsweredQuestionLiveData = MutableLiveData<String>()

    /**
     * Gates the lateinit field below. getCountDownViewModel fetches the timer model while this is
     * false and returns the stored one once setCountDownReady(true) is called. The fetch must
     * therefore happen at least once before the flag is set, or reading the lateinit field throws
     * UninitializedPropertyAccessException.
     */
    private var countDownViewModelReady = false
    private lateinit var countDownTimerViewModel: CountDownTimerViewModel

    val timerVisibleLiveData = MutableLiveData<Boolean>()
    val imageClickLiveData = MutableLiveData<Boolean>()
    val progressLiveData = MutableLiveData<Int>()
    private val calculatorLiveData = MutableLiveData<Boolean>()

    val questionTitleLiveData = MutableLiveData<String>()
    val questionImageLiveData = MutableLiveData<String>()

    /**
     * Only set when postQuestionResponses was called with immediate true.
     */
    val syncResultLiveData = MutableLiveData<PostQuestionSyncResponse>()
    /**
     * Set to true only after the server accepts a post whose task is "submit"; "sectionalSubmit"
     * does not set it.
     */
    val submitSuccessLiveData  = MutableLiveData<Boolean>()
    /**
     * Receives the task string of every successful post, for example "sync" or "submit".
     */
    val syncTaskLiveData = MutableLiveData<String>()
    /** The id of the question the attempt screen marks for review, or whose response it clears: the question pages observe these. */
    val markForReviewLiveData get() = questionTitleLiveData
    val clearResponseLiveData get() = questionImageLiveData

    /**
     * Keyed by question id. Holds responses whose post failed, plus rows reloaded before a submit.
     * They are merged into the next body and cleared after a post succeeds. It is a plain HashMap
     * that is only touched from viewModelScope coroutines on the main dispatcher and by callers of
     * getPendingResponses.
     */
    private val pendingResponses: HashMap<String, QuestionResponseDetails> = HashMap()
    private val languageLiveData = MutableLiveData<String>()

    private var parentTitle = ""

    /**
     * Returns the question's own markedResponses list, not a copy, but only for multi-answer
     * questions. Any other type, an unknown id or no answer gives an empty list. Paired with
     * getFirstMarkedResponse, a saved row carries either the list or the single option.
     */
    private fun getMarkedResponseList(questionId: String): List<String> {
        val questionDetails: QuestionDetails = getQuestionDetails(questionId) ?: return ArrayList()
        if (questionDetails.isMAMCQ && questionDetails.markedResponses.isNotEmpty())
            return questionDetails.markedResponses
        return ArrayList()
    }

    /**
     * Single-answer counterpart of getMarkedResponseList. It gives the first marked entry for
     * non-MAMCQ questions and "" for MAMCQ, an unknown id or no answer.
     */
    private fun getFirstMarkedResponse(questionId: String): String {
        val questionDetails: QuestionDetails = getQuestionDetails(questionId) ?: return ""
        if (!questionDetails.isMAMCQ && questionDetails.markedResponses.isNotEmpty())
            return questionDetails.markedResponses[0]
        return ""
    }

    init {
        // Local caching of responses is turned off when the device is low on storage
        if (Environment.getDataDirectory().freeSpace < MIN_FREE_SPACE) {
            // Checked only here, so space freed later does not turn row writing back on for this
            // instance.
            hasEnoughStorage = false
        }
    }

    fun getSelectedLanguageValue(): String {
        return if (selectedLanguageLiveData.value.isNullOrBlank()) "" else selectedLanguageLiveData.value!!
    }

    /**
     * Counts entries in questionsMap whose isAttempted flag is set. That is the per-question flag,
     * not the section attemptedList that onOptionMarked maintains. Only the submit analytics use
     * this count.
     */
    private fun countAttemptedQuestions(): Int {
        var count = 0
        for ((_, value) in testAttemptDetails.questionsMap) {
            if (value.isAttempted) count++
        }
        return count
    }

    /**
     * Returns the live map itself, so a caller's changes show up in the next post body.
     */
    fun getPendingResponses(): HashMap<String, QuestionResponseDetails> {
        return pendingResponses
    }

    /**
     * Rebuilds pending responses from the rows stored for this test. The rows are read on the IO
     * dispatcher and added on the caller's thread.
     */
    private suspend fun fetchUnsyncedQuestions() {
        run {
            val unsyncedQuestions = withContext(Dispatchers.IO) { questionResponseDao.getTestQuestionResponses(testAttemptDetails.testId) }
            for (testQuestion in unsyncedQuestions) {
                val questionResponseDetails = QuestionResponseDetails()
                questionResponseDetails.time = testQuestion.time.toInt()
                questionResponseDetails.sectionNumber = testQuestion.sectionNo
                questionResponseDetails.markedOption = if (testQuestion.markedOption != null) testQuestion.markedOption.orEmpty() else ""
                // A null list becomes an empty one, and listToStringArray turns an empty list into
                // a one-element array holding "", not an empty array.
                questionResponseDetails.multiMarkedOptions = listToStringArray(testQuestion.multiMarkedOptions ?: ArrayList())
                questionResponseDetails.lang = testQuestion.lang
                questionResponseDetails.bookmarked = testQuestion.isBookmarked
                // A row for a question id replaces any earlier pending entry under the same id.
                pendingResponses[testQuestion.quesId]=questionResponseDetails
            }
        }
    }

    fun hasPendingSync(): Boolean {
        return testRepository.shouldRefresh()
    }

    fun isLiveTest(): Boolean {
        return testAttemptDetails.isLiveTest
    }

    fun getCurrentLanguage(): String {
        return currentLanguage
    }

    fun getTestTitle(): String {
        // When testName is null, the title falls back to "Quiz" or "Test" according to isQuiz.
        return testAttemptDetails.testName ?: (if (testAttemptDetails.isQuiz) "Quiz" else "Test")
    }

    fun getLastAttemptedLang(): String {
        return testAttemptDetails.lastCalveVioLang
    }

    fun isRefresh(): Boolean {
        return testAttemptDetails.isRefresh
    }

    fun getLastVisitedIndex(sectionIndex: Int): Int? {
        return testAttemptDetails.sectionDetailsHashMap[sectionIndex]?.lastVisitedQuestionIndex
    }

    fun getSectionDetailsMap(): HashMap<Int, GenericSectionDetails> {
        return testAttemptDetails.sectionDetailsHashMap
    }

    fun getEndTime(): String? {
        return normeFenData?.endTime
    }

    fun isTimeShared(): Boolean {
        return testAttemptDetails.timeShared
    }

    @JvmName("getTimerVisibleLiveDataOf")

    fun getTimerVisibleLiveData(): MutableLiveData<Boolean> {
        return timerVisibleLiveData
    }

    fun getTotalDuration(): Int {
        return testAttemptDetails.totalDuration
    }

    /**
     * The order of checks decides the label. Demo wins over live, and live over free, so a free
     * live test reports "Live". Anything that is none of these is "Paid".
     */
    fun getTestType(): String {
        return when {
            testAttemptDetails.isDemo -> "Demo"
            isLiveTest() -> "Live"
            testAttemptDetails.isFree -> "Free"
            else -> "Paid"
        }
    }

    /**
     * Sums totalQuestions minus the size of attemptedList for every section present in the map.
     * For example, sections with 10/4 and 5/5 give 6 + 0 = 6. A negative total is clamped to 0.
     */
    fun getRemainingQuestions(): Int {
        val sections: Set<Int> = testAttemptDetails.sectionDetailsHashMap.keys
        var remainingQuestions = 0
        if (sections.isNotEmpty()) {
            for (sectionNo in sections) {
                val sectionDetails = getSectionDetails(sectionNo)
                if (sectionDetails != null) {
                    val totalQuestions = sectionDetails.totalQuestions
                    val attemptedCount = sectionDetails.attemptedList?.size ?: 0
                    remainingQuestions += (totalQuestions - attemptedCount)
                }
            }
        }
        if (remainingQuestions > 0) return remainingQuestions else return 0
    }

    @JvmName("getTestQuestionsResultOf")

    fun getTestQuestionsResult(): MutableLiveData<RequestResult<Any>> {
        return testQuestionsResult
    }

    /**
     * Runs synchronously on the caller's thread. LiveData.setValue must be called on the main
     * thread, so callers must be on it too. The navigation data is built from the current question
     * id and the section number given.
     */
    fun loadSectionQuestions(sectionNo: Int) {
        try {
            val questionsData = testRepository.buildNavigationData(testAttemptDetails, sectionNo, currentQuestionId)
            testQuestionsResult.value = RequestResult.Success(questionsData)
        }
        catch (e: Exception) {
            e.printStackTrace()
            testQuestionsResult.value = RequestResult.Error(e)
        }
    }

    fun isQuizActive(): Boolean {
        // Defaults to true while no overview data has been loaded.
        return normeFenData?.isActive ?: true
    }

    fun getLanguageLiveData(): MutableLiveData<String> {
        return languageLiveData
    }

    fun isSubmitted(): Boolean {
        return submitted
    }

    fun getLastAnsweredLiveData(): MutableLiveData<String> {
        return lastAnsweredQuestionLiveData
    }

    fun isCountDownReady(): Boolean {
        return countDownViewModelReady
    }

    @JvmName("getImageClickLiveDataOf")

    fun getImageClickLiveData(): MutableLiveData<Boolean> {
        return imageClickLiveData
    }

    /**
     * Fire and forget in viewModelScope. A failed post is only logged, and nothing is published.
     */
    fun postCurrentTestLang() {
        viewModelScope.launch {
            try {
                testRepository.postSelectedLangForTest(testAttemptDetails.testId,getSelectedLanguageValue())
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JvmName("getProgressLiveDataOf")

    fun getProgressLiveData(): MutableLiveData<Int> {
        return progressLiveData
    }

    fun getCalculatorLiveData(): MutableLiveData<Boolean> {
        return calculatorLiveData
    }

    /**
     * Uses a new repository for each call. Note the argument order handed to updateModule: lesson
     * id, status, test id, parent id, parent type.
     */
    fun postLessonProgress(lessonId: String, parentId: String, status: String, testId: String, parentType: String) {
        viewModelScope.launch {
            try {
                IxbeVexModulesRepository().updateModule(lessonId, status, testId, parentId, parentType)
            }
            catch (e: Exception) {
                // Progress posting failures are ignored
            }
        }
    }

    @JvmName("getSectionIndexLiveDataOf")

    fun getSectionIndexLiveData(): MutableLiveData<Int> {
        return sectionIndexLiveData
    }

    /**
     * When storage is low this does nothing at all, unlike saveResponseTime, which falls back to
     * posting directly.
     */
    fun syncQuestion(questionId: String) {
        if (hasEnoughStorage) {
            syncQuestionResponse(questionId, "sync", false, false)
        }
    }

    @JvmName("getSubmitSuccessLiveDataOf")

    fun getSubmitSuccessLiveData(): MutableLiveData<Boolean> {
        return submitSuccessLiveData
    }

    /**
     * Builds a body holding one response for the question and hands it to postQuestionResponses.
     * For "sectionalSubmit" the position string points at question 1 of sectionNumber + 1; a
     * sectionNumber of 2 gives "s~3~q~1". Every other task sends the question's own formatted
     * position.
     */
    fun syncQuestionResponse(questionId: String, task: String, immediate: Boolean = false, submit: Boolean = false) {
        val questionDetails: QuestionDetails? = getQuestionDetails(questionId)
        if (questionDetails != null) {
            var questionResponseBody = QuestionResponseBody()
            questionResponseBody.currentQuestion = if (task == "sectionalSubmit") "s~" + (questionDetails.sectionNumber + 1) + "~q~1" else questionDetails.formattedCurrentQuestion
            questionResponseBody.task = task
            val questionResponseDetails = QuestionResponseDetails()
            questionResponseDetails.bookmarked = questionDetails.isBookmarked
            questionResponseDetails.lang = LanguageUtil.getLangCode(questionDetails.questionLang)
            // Only one answer field is filled. Multi-answer questions send the whole array,
            // possibly empty, and every other type sends the first entry or "".
            if (questionDetails.isMAMCQ)
                questionResponseDetails.multiMarkedOptions = if (questionDetails.markedResponses.isNotEmpty())
                    questionDetails.markedResponses.toTypedArray()
                else
                    arrayOf()
            else
                questionResponseDetails.markedOption = if (questionDetails.markedResponses.isNotEmpty())
                    questionDetails.markedResponses[0]
                else
                    ""
            questionResponseDetails.sectionNumber = questionDetails.sectionNumber
            // The elapsed time is held as a Long and truncated to Int for the request.
            questionResponseDetails.time = questionDetails.elapsedTime.toInt()
            questionResponseBody.responses[questionId] = questionResponseDetails
            postQuestionResponses(questionResponseBody, immediate)
        }
        // This runs even when the id is unknown and no post was made. For the "submit" task the
        // flag LiveData receives the submit argument.
        if (task == "submit") getSubmitFlagLiveData().value = submit
    }

    @JvmName("getFinishedLiveDataOf")

    fun getFinishedLiveData(): MutableLiveData<Boolean> {
        return finishedLiveData
    }

    /**
     * Writes languageLiveData, which is exposed through getLanguageLiveData. The value sent with
     * requests comes instead from selectedLanguageLiveData, reached through getSelectedLanguage.
     */
    override fun setSelectedLanguage(selectedLang: String) {
        languageLiveData.value = selectedLang
    }

    fun getSubmitFlagLiveData(): MutableLiveData<Boolean> {
        return finishLiveData
    }

    /**
     * Posts the preferred language in the background. Errors are only logged.
     */
    fun setLastSelectedLang(testLang: String) {
        viewModelScope.launch {
            try {
                testRepository.postPreferredLang(testLang)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun isSubmitInProgress(): Boolean {
        return submitInProgress
    }

    /**
     * Builds the general quiz-start event from testAttemptDetails. For the "galveVan" parent type
     * this event is skipped, but sendTestStartedEvent still runs and sends that type's own event.
     * Master-class attempts pass an alternate event name; all others pass null.
     */
    fun startQuizAnalytics(context: Context) {
        val quizStartedEvent = QuizStartedEvent()
        quizStartedEvent.quizTitle = getTestTitle()
        quizStartedEvent.quizName = getTestTitle()
        quizStartedEvent.quizType = getTestType()
        quizStartedEvent.quizId = testAttemptDetails.testId
        quizStartedEvent.quizIdAlt = testAttemptDetails.testId
        quizStartedEvent.eventTag = "Start Quiz"
        quizStartedEvent.eventValue = ""
        quizStartedEvent.source = getSelectedLanguageValue()
        quizStartedEvent.label = testAttemptDetails.label
        // Only the first exam's title is sent, and the list element is cast to SpecificExam.
        if (testAttemptDetails.specificExams != null && !testAttemptDetails.specificExams.isNullOrEmpty()) {
            quizStartedEvent.examString = "[" + SpecificExam.getExamString(testAttemptDetails.specificExams) + "]"
            quizStartedEvent.examTitle = (testAttemptDetails.specificExams!![0] as SpecificExam).title
        }
        quizStartedEvent.servesOn = DateUtils.getServesOnString(testAttemptDetails.servesOn)
        if (testAttemptDetails.target != null && !testAttemptDetails.target.isNullOrEmpty()) {
            quizStartedEvent.targetTitles = Data.getTargetTitlesString(testAttemptDetails.target)
            quizStartedEvent.targetIds = Data.getTargetIDsString(testAttemptDetails.target)
        }
        if (testAttemptDetails.targetGroup != null && !testAttemptDetails.targetGroup.isNullOrEmpty()) {
            quizStartedEvent.targetGroupTitles = Data.getTargetGroupTitlessString(testAttemptDetails.targetGroup)
            quizStartedEvent.targetGroupIds = Data.getTargetGroupIDssString(testAttemptDetails.targetGroup)
        }
        if (testAttemptDetails.targetSuperGroup != null && !testAttemptDetails.targetSuperGroup.isNullOrEmpty()) {
            quizStartedEvent.superGroupTitles = Data.getSuperGroupTitlesString(testAttemptDetails.targetSuperGroup)
            quizStartedEvent.superGroupIds = Data.getSuperGroupIDsString(testAttemptDetails.targetSuperGroup)
        }
        quizStartedEvent.isLive = isLiveTest()
        quizStartedEvent.sourceScreen = getTestSourceScreen()
        // True only when the current analytics screen name equals "Live Test Banner", ignoring
        // case.
        quizStartedEvent.bannerSource = Analytics.getCurrentScreenName().equals("Live Test Banner", ignoreCase = true)

        if(testAttemptDetails.parentType != "galveVan"){
            Analytics.sendEvent(QuizStartedAnalyticsEvent(quizStartedEvent, if(testAttemptDetails.isFromMasterClass) "masterclass_quiz_started" else null), context)
        }
        sendTestStartedEvent(context)
    }

    /**
     * Sends at most one extra event. The "galveVan" parent type comes first, then premium course
     * attempts (a null flag counts as false), then any attempt with a non-empty courseId or
     * tempCourseId. Otherwise nothing is sent. courseId is preferred and tempCourseId is used only
     * when courseId is empty.
     */
    private fun sendTestStartedEvent(context: Context) {
        if (testAttemptDetails.parentType == "galveVan") {
            val galveVanQuizStartedEvent = StudyLessonAnalyticsEvent()
            galveVanQuizStartedEvent.quizName = testAttemptDetails.testName.toString()
            galveVanQuizStartedEvent.chapterName = testAttemptDetails.chapterTitle
            galveVanQuizStartedEvent.screenName = getSelectedLanguageValue()
            galveVanQuizStartedEvent.quizType = getTestType()
            galveVanQuizStartedEvent.quizId = testAttemptDetails.testId
            galveVanQuizStartedEvent.targetTitles = Data.getTargetTitlesString(testAttemptDetails.target)
            if(testAttemptDetails.isFromExamScreen){
                // Fills the placeholder with the exam name, so an exam named ABC gives "Specific
                // Exam Screen ~ ABC".
                galveVanQuizStartedEvent.source = "Specific Exam Screen ~ {examName}".replace("{examName}",testAttemptDetails.examName)
            }else{
                galveVanQuizStartedEvent.source = "Specific Study Lesson Internal- " + MySharedPreferences.getLanguage()
            }
            galveVanQuizStartedEvent.quizTitle = testAttemptDetails.testName.toString()
            Analytics.sendEvent(GalveVanQuizStartedEvent(galveVanQuizStartedEvent), context)
        } else if (testAttemptDetails.isFromPremiumCourse?: false) {
            val premiumCourseStartedEvent = PremiumCourseStartEvent()
            premiumCourseStartedEvent.quizName = testAttemptDetails.testName.toString()
            premiumCourseStartedEvent.parentTitle = parentTitle
            premiumCourseStartedEvent.quizType = getTestType()
            premiumCourseStartedEvent.quizId = testAttemptDetails.testId
            if(testAttemptDetails.courseId.isNotEmpty()){
                premiumCourseStartedEvent.courseId = testAttemptDetails.courseId
            }
            else if(testAttemptDetails.tempCourseId!=""){
                premiumCourseStartedEvent.courseId = testAttemptDetails.tempCourseId
            }
            premiumCourseStartedEvent.targetTitles = Data.getTargetTitlesString(testAttemptDetails.target)
            if (testAttemptDetails.parentType == "EXAM_SCREEN_QUIZ") {
                premiumCourseStartedEvent.source = "Specific Exam Screen ~ {examName}".replace("{examName}",testAttemptDetails.examName)
            } else {
                premiumCourseStartedEvent.source = "Quiz :" + testAttemptDetails.testName
            }
            premiumCourseStartedEvent.eventTag = "click_tag_quiz_attempt"
            Analytics.sendEvent(
                PremiumCourseStartedEvent(premiumCourseStartedEvent),
                context
            )
        } else if (testAttemptDetails.courseId != "" || testAttemptDetails.tempCourseId != "") {
            val courseQuizStartedEvent = CourseQuizStartedAttributes()
            courseQuizStartedEvent.quizName = testAttemptDetails.testName.toString()
            courseQuizStartedEvent.parentTitle = parentTitle
            courseQuizStartedEvent.quizType = getTestType()
            courseQuizStartedEvent.quizId = testAttemptDetails.testId
            if(testAttemptDetails.courseId.isNotEmpty()){
                courseQuizStartedEvent.courseId = testAttemptDetails.courseId
            }
            else if(testAttemptDetails.tempCourseId!=""){
                courseQuizStartedEvent.courseId = testAttemptDetails.tempCourseId
            }
            courseQuizStartedEvent.targetTitles = Data.getTargetTitlesString(testAttemptDetails.target)
            if (testAttemptDetails.parentType == "EXAM_SCREEN_QUIZ") {
                courseQuizStartedEvent.source = "Specific Exam Screen ~ {examName}".replace("{examName}",testAttemptDetails.examName)
            } else {
                courseQuizStartedEvent.source = "Quiz :" + testAttemptDetails.testName
            }
            courseQuizStartedEvent.eventTag = "click_tag_quiz_attempt"
            Analytics.sendEvent(CourseQuizStartedEvent(courseQuizStartedEvent), context)
        }
    }

    /**
     * Mirrors startQuizAnalytics for submission, with these differences. The label is looked up in
     * BannerNames.map by courseId, falling back to "". submitMode is "Auto" or "Manual", and
     * quizKind tells live quizzes apart.
     */
    fun sendSubmitEvent(context: Context, index: Int, autoSubmit: Boolean) {
        val quizSubmittedEvent = QuizSubmittedEvent()
        quizSubmittedEvent.quizTitle = getTestTitle()
        quizSubmittedEvent.quizName = getTestTitle()
        quizSubmittedEvent.quizType = getTestType()
        quizSubmittedEvent.quizId = testAttemptDetails.testId
        quizSubmittedEvent.quizIdAlt = testAttemptDetails.testId
        quizSubmittedEvent.eventTag = "Submit"
        quizSubmittedEvent.source = getSelectedLanguageValue()
        quizSubmittedEvent.label = BannerNames.map[testAttemptDetails.courseId] ?: ""
        if (testAttemptDetails.specificExams != null && !testAttemptDetails.specificExams.isNullOrEmpty()) {
            quizSubmittedEvent.examString = "[" + SpecificExam.getExamString(testAttemptDetails.specificExams) + "]"
            quizSubmittedEvent.examTitle = (testAttemptDetails.specificExams!![0] as SpecificExam).title
        }
        quizSubmittedEvent.servesOn = DateUtils.getServesOnString(testAttemptDetails.servesOn)
        if (testAttemptDetails.target != null && !testAttemptDetails.target.isNullOrEmpty()) {
            quizSubmittedEvent.targetTitles = Data.getTargetTitlesString(testAttemptDetails.target)
            quizSubmittedEvent.targetIds = Data.getTargetIDsString(testAttemptDetails.target)
        }
        if (testAttemptDetails.targetGroup != null && !testAttemptDetails.targetGroup.isNullOrEmpty()) {
            quizSubmittedEvent.targetGroupTitles = Data.getTargetGroupTitlessString(testAttemptDetails.targetGroup)
            quizSubmittedEvent.targetGroupIds = Data.getTargetGroupIDssString(testAttemptDetails.targetGroup)
        }
        if (testAttemptDetails.targetSuperGroup != null && !testAttemptDetails.targetSuperGroup.isNullOrEmpty()) {
            quizSubmittedEvent.superGroupTitles = Data.getSuperGroupTitlesString(testAttemptDetails.targetSuperGroup)
            quizSubmittedEvent.superGroupIds = Data.getSuperGroupIDsString(testAttemptDetails.targetSuperGroup)
        }
        quizSubmittedEvent.isLive = isLiveTest()
        quizSubmittedEvent.sourceScreen = getTestSourceScreen()
        quizSubmittedEvent.submitMode = if (autoSubmit) "Auto" else "Manual"
        quizSubmittedEvent.bannerSource = Analytics.getCurrentScreenName().equals("Live Test Banner", ignoreCase = true)
        quizSubmittedEvent.quizKind = if (testAttemptDetails.isLiveTest) "Live Quiz" else "Quiz"

        if(testAttemptDetails.parentType != "galveVan"){
            Analytics.sendEvent(QuizSubmittedAnalyticsEvent(quizSubmittedEvent, if(testAttemptDetails.isFromMasterClass) "masterclass_quiz_submitted" else null), context)
            // A share-invite event is sent with every non-galveVan submission.
            Analytics.sendEvent(ShareInviteEvent("Quiz Interface",
                getTestTitle(),
                "Quiz Submitted",
                ""
            ), context)
        }
        sendSubmitAnalytics(context, index)
    }

    /**
     * Uses the same routing as sendTestStartedEvent. index is forwarded as sectionIndex to the
     * galveVan and course events, and both of those also carry the attempted count from
     * countAttemptedQuestions.
     */
    private fun sendSubmitAnalytics(context: Context, index: Int) {
        if (testAttemptDetails.parentType == "galveVan") {
            val galveVanQuizSubmitEvent = StudyQuizSubmitAnalyticsEvent()
            galveVanQuizSubmitEvent.quizName = getTestTitle()
            galveVanQuizSubmitEvent.screenName = getSelectedLanguageValue()
            galveVanQuizSubmitEvent.quizType = getTestType()
            galveVanQuizSubmitEvent.quizId = testAttemptDetails.testId
            galveVanQuizSubmitEvent.attemptedCount = countAttemptedQuestions()
            galveVanQuizSubmitEvent.sectionIndex = index
            galveVanQuizSubmitEvent.targetTitles = Data.getTargetTitlesString(testAttemptDetails.target)
            if(testAttemptDetails.isFromExamScreen){
                galveVanQuizSubmitEvent.source = "Specific Exam Screen ~ {examName}".replace("{examName}",testAttemptDetails.examName)
            }else{
                galveVanQuizSubmitEvent.source = "Specific Study Lesson Internal- " + MySharedPreferences.getLanguage()
            }
            galveVanQuizSubmitEvent.quizTitle = getTestTitle()
            Analytics.sendEvent(GalveVanQuizSubmittedEvent(galveVanQuizSubmitEvent), context)
        } else if (testAttemptDetails.isFromPremiumCourse?: false) {
            val premiumCourseSubmitEvent = PremiumCourseSubmitEvent()
            premiumCourseSubmitEvent.quizName = getTestTitle()
            premiumCourseSubmitEvent.parentTitle = parentTitle
            premiumCourseSubmitEvent.quizType = getTestType()
            premiumCourseSubmitEvent.quizId = testAttemptDetails.testId
            if(testAttemptDetails.courseId.isNotEmpty()){
                premiumCourseSubmitEvent.courseId = testAttemptDetails.courseId
            }
            else if(testAttemptDetails.tempCourseId!=""){
                premiumCourseSubmitEvent.courseId = testAttemptDetails.tempCourseId
            }
            premiumCourseSubmitEvent.targetTitles = Data.getTargetTitlesString(testAttemptDetails.target)
            premiumCourseSubmitEvent.source = "Quiz :" + getTestTitle()
            premiumCourseSubmitEvent.eventTag = "Submit"
            Analytics.sendEvent(
                PremiumCourseSubmittedEvent(premiumCourseSubmitEvent),
                context
            )
        }else if (testAttemptDetails.courseId!!.isNotEmpty() && testAttemptDetails.courseId!!.isNotEmpty() || testAttemptDetails.tempCourseId!!.isNotEmpty()) {
            val courseQuizSubmitEvent = CourseQuizSubmittedAttributes()
            courseQuizSubmitEvent.quizName = getTestTitle()
            courseQuizSubmitEvent.parentTitle = parentTitle
            courseQuizSubmitEvent.quizType = getTestType()
            courseQuizSubmitEvent.quizId = testAttemptDetails.testId
            if(testAttemptDetails.courseId.isNotEmpty()){
                courseQuizSubmitEvent.courseId = testAttemptDetails.courseId
            }else if(testAttemptDetails.tempCourseId!=""){
                courseQuizSubmitEvent.courseId = testAttemptDetails.tempCourseId
            }
            courseQuizSubmitEvent.targetTitles = Data.getTargetTitlesString(testAttemptDetails.target)
            courseQuizSubmitEvent.source = "Quiz :" + getTestTitle()
            courseQuizSubmitEvent.eventTag = "Submit"
            courseQuizSubmitEvent.attemptedCount = countAttemptedQuestions()
            courseQuizSubmitEvent.sectionIndex = index
            Analytics.sendEvent(CourseQuizCompletedEvent(courseQuizSubmitEvent), context)
        }
    }

    /**
     * Copies the elements in order and keeps nulls. Null or empty input, or any exception while
     * copying, gives a one-element array holding "".
     */
    private fun listToStringArray(list: List<String?>?): Array<String?> {
        try {
            if (list.isNullOrEmpty()) return arrayOf("")
            var array = arrayOfNulls<String>(list.size)
            var i = 0
            if (list.size > 0) {
                for (string in list) {
                    array[i] = string
                    i++
                }
            }
            return array
        }
        catch (e: Exception) {
            return arrayOf("")
        }
    }

    /**
     * Returns "" for an unknown id. saveQuestionResponse stores this string in the row.
     */
    fun getElapsedTime(questionId: String): String {
        val questionDetails: QuestionDetails = getQuestionDetails(questionId) ?: return ""
        return questionDetails.elapsedTime.toString()
    }

    fun getQuestionDetails(questionId: String): QuestionDetails? {
        return testAttemptDetails.questionsMap[questionId]
    }

    fun getElapsedTimeLong(questionId: String): Long {
        return getQuestionDetails(questionId)?.elapsedTime ?: 0L
    }

    fun markCleared() {
        clearedLiveData.postValue(true)
    }

    /**
     * Turns the one-based position string into zero-based indexes, so "s~2~q~5" gives (1, 4). A
     * blank string or fewer than four parts gives (0, 0). A non-numeric part makes toInt throw
     * NumberFormatException to the caller.
     */
    fun parseCurrentQuestionSection(): Pair<Int, Int> {
        val currentQuestion = testAttemptDetails.currentQuestion
        var sectionIndex = 0
        var questionIndex = 0
        if (currentQuestion.isNotBlank()) {
            // Format: s~<section>~q~<question>
            val split = currentQuestion.split("~")
            if (split.size >= 4) {
                sectionIndex = split[1].toInt() - 1
                questionIndex = split[3].toInt() - 1
            }
        }
        return Pair(sectionIndex, questionIndex)
    }

    /**
     * Publishes Loading and awaits the question data. It then starts a separate language post
     * before publishing Success, and any failure publishes Error instead.
     */
    fun loadQuestionsData() {
        viewModelScope.launch {
            try {
                loadQuestionsResult.value = RequestResult.Loading("")
                val data = testRepository.getQuestionsData(testAttemptDetails.testId, "", getSelectedLanguageValue(), testAttemptDetails.parentId, testAttemptDetails.parentType, testAttemptDetails)
                postCurrentTestLang()
                loadQuestionsResult.value = RequestResult.Success(data)
            } catch (e: Exception) {
                e.printStackTrace()
                loadQuestionsResult.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Posts a "resume" task and reads the remaining time from the reply. Only a remaining time
     * that is present and at most 0 marks the attempt submitted; for example, remT 0 sets
     * submitted. Null data, a null remT or a positive value leaves the state unchanged, and
     * resumeResult is not touched.
     */
    fun resumeTest() {
        viewModelScope.launch {
            try {
                val questionResponseBody = QuestionResponseBody()
                questionResponseBody.task = "resume"
                val questionResponse = testRepository.postQuestionResponse(testAttemptDetails.testId, questionResponseBody, testAttemptDetails.parentId, testAttemptDetails.parentType, testAttemptDetails.lessonId)
                val data: DataX? = questionResponse.data
                if (data == null) return@launch
                val timeLeft = data.remT
                if (timeLeft == null || timeLeft.toInt() > 0) return@launch
                setSubmitted(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JvmName("getLoadQuestionsResultOf")

    fun getLoadQuestionsResult(): MutableLiveData<RequestResult<Any>> {
        return loadQuestionsResult
    }

    @JvmName("setCurrentQuestionIdTo")

    fun setCurrentQuestionId(s: String) {
        currentQuestionId = s
    }

    /**
     * The value passed as sectionIndex is stored as lastVisitedQuestionIndex of the question's own
     * section, which is found through the question's sectionNumber. An unknown id or section
     * changes nothing.
     */
    fun updateLastVisitedIndex(sectionIndex: Int, questionId: String) {
        val questionDetails = getQuestionDetails(questionId)
        if (questionDetails != null) {
            val sectionNo = questionDetails.sectionNumber
            val sectionDetails = testAttemptDetails.sectionDetailsHashMap[sectionNo]
            sectionDetails?.lastVisitedQuestionIndex = sectionIndex
        }
    }

    /**
     * The data is stored in normeFenData before Success is published, so observers reacting to
     * Success already see the new getEndTime and isQuizActive values.
     */
    fun loadNormeFen() {
        viewModelScope.launch {
            try {
                normeFenResult.setValue(RequestResult.Loading(""))
                val overviewData = testRepository.getNormeFenData(testAttemptDetails.testId, testAttemptDetails.parentType, testAttemptDetails.parentId, testAttemptDetails.lessonId)
                normeFenData = overviewData
                normeFenResult.setValue(RequestResult.Success(overviewData))
            } catch (e: Exception) {
                e.printStackTrace()
                normeFenResult.setValue(RequestResult.Error(e))
            }
        }
    }

    @JvmName("getNormeFenResultOf")

    fun getNormeFenResult(): MutableLiveData<RequestResult<Any>> {
        return normeFenResult
    }

    fun setTimerStarted(started: Boolean) {
        timerStarted = started
    }

    override fun onTestFinished() {
        finishedLiveData.value = true
    }

    override fun setSyncEnabled(enabled: Boolean) {
        testRepository.setGridViewEnabled(enabled)
    }

    fun getClearedLiveData(): MutableLiveData<Boolean> {
        return clearedLiveData
    }

    @JvmName("setSubmitInProgressTo")

    fun setSubmitInProgress(submitInProgress: Boolean) {
        this.submitInProgress = submitInProgress
    }

    fun getRemTime(): Int {
        return testAttemptDetails.remTime
    }

    /**
     * The first value of the pair is the scholarship flag and the second is the scholarship test
     * id.
     */
    fun setScholarshipTestInfo(scholarshipTestInfo: Pair<Boolean, String>) {
        testAttemptDetails.isScholarshipTest = scholarshipTestInfo.first
        testAttemptDetails.scholarshipTestId = scholarshipTestInfo.second
    }

    fun getScholarshipTestInfo(): Pair<Boolean, String> {
        return Pair(testAttemptDetails.isScholarshipTest, testAttemptDetails.scholarshipTestId)
    }

    @JvmName("setShouldRedirectTo")

    fun setShouldRedirect(redirect: Boolean) {
        shouldRedirect = redirect
    }

    /**
     * The order of checks decides the result. The "galveVan" parent type returns from. For live
     * tests the current screen name is compared with two screen names first. Then the exam-screen
     * parent type gives the exam string, and every other case returns from.
     */
    fun getTestSourceScreen(): String? {
        if(testAttemptDetails.parentType != null && testAttemptDetails.parentType.equals("galveVan")){
            return testAttemptDetails.from
        }
        if (testAttemptDetails.isLiveTest) {
            val currentScreenName = Analytics.getCurrentScreenName()
            if (currentScreenName === "Live Tests") {
                return "Live Tests"
            } else if (currentScreenName === "All Test Series") {
                return "All Test Series"
            } else if (testAttemptDetails.parentType == "EXAM_SCREEN_QUIZ") {
                return "Specific Exam Screen ~ {examName}".replace("{examName}",testAttemptDetails.examName)
            }
        } else {
            if (testAttemptDetails.parentType == "EXAM_SCREEN_QUIZ") {
                return "Specific Exam Screen ~ {examName}".replace("{examName}",testAttemptDetails.examName)
            }
        }
        return testAttemptDetails.from
    }

    fun setSubmitted(submitted: Boolean) {
        this.submitted = submitted
    }

    override fun onSectionIndexChanged(index: Int) {
        sectionIndexLiveData.value = index
    }

    fun getSectionDetails(sectionNumber: Int): GenericSectionDetails? {
        return testAttemptDetails.sectionDetailsHashMap[sectionNumber]
    }

    fun setCountDownReady(countDownReady: Boolean) {
        countDownViewModelReady = countDownReady
    }

    /**
     * Answers are handled by type. For MCQ, tapping the marked option clears it and any other
     * option replaces it. MAMCQ toggles membership, so ["A","B"] with "A" tapped becomes ["B"] and
     * stays attempted, and tapping "B" then empties it and marks it unattempted. Other types store
     * the given text, where "" counts as unattempted but still leaves one "" entry. An unknown
     * question or section changes nothing after the timer step.
     */
    override fun onOptionMarked(markedResponse: String, questionId: String, sectionNo: Int, immediate: Boolean) {
        // The start time is recorded on the first user-driven answer
        if (!immediate && !timerStarted) {
            questionStartTime = System.currentTimeMillis()
            timerStarted = true
        }
        val questionDetails = getQuestionDetails(questionId)
        if (questionDetails != null) {
            val sectionDetails = getSectionDetails(sectionNo)
            if (sectionDetails != null) {
                if (questionDetails.isMCQ) {
                    if (questionDetails.markedResponses.contains(markedResponse)) {
                        questionDetails.markedResponses = ArrayList()
                        markQuestionUnattempted(sectionDetails, questionId)
                    } else {
                        questionDetails.markedResponses = ArrayList()
                        questionDetails.markedResponses.add(markedResponse)
                        markQuestionAttempted(sectionDetails, questionId)
                    }
                } else if (questionDetails.isMAMCQ) {
                    if (questionDetails.markedResponses.contains(markedResponse)) {
                        questionDetails.markedResponses.remove(markedResponse)
                        if (questionDetails.markedResponses.isEmpty()) {
                            markQuestionUnattempted(sectionDetails, questionId)
                        } else {
                            markQuestionAttempted(sectionDetails, questionId)
                        }
                    } else {
                        questionDetails.markedResponses.add(markedResponse)
                        markQuestionAttempted(sectionDetails, questionId)
                    }
                } else {
                    questionDetails.markedResponses = ArrayList()
                    questionDetails.markedResponses.add(markedResponse)
                    if (markedResponse.isEmpty()) {
                        markQuestionUnattempted(sectionDetails, questionId)
                    } else {
                        markQuestionAttempted(sectionDetails, questionId)
                    }
                }
                // Copies the answer into the option view data. Numerical entries get the first
                // response or "", and non-numerical entries get the same list instance.
                for (genericOptionData in questionDetails.questionData) {
                    if (genericOptionData is GenericOptionNumericalData) {
                        genericOptionData.userAnswer = if (questionDetails.markedResponses.isNotEmpty()) {
                            questionDetails.markedResponses[0]
                        } else {
                            ""
                        }
                    }
                    if (genericOptionData is GenericOptionNonNumericalData) {
                        genericOptionData.markedOption = questionDetails.markedResponses
                    }
                }
                // Both the row write and the post run asynchronously. The last-answered id is
                // published at once, without waiting for either.
                saveResponseTime(questionId, System.currentTimeMillis())
                syncQuestionResponse(questionId, "sync", false, false)
                lastAnsweredQuestionLiveData.value = questionId
            }
        }
    }

    /**
     * This helper and markQuestionAttempted keep the two section lists disjoint, each holding a
     * question id at most once.
     */
    private fun markQuestionUnattempted(sectionDetails: GenericSectionDetails, questionId: String) {
        if (!sectionDetails.unattemptedList.contains(questionId)) {
            sectionDetails.unattemptedList.add(questionId)
        }
        sectionDetails.attemptedList.remove(questionId)
    }

    private fun markQuestionAttempted(sectionDetails: GenericSectionDetails, questionId: String) {
        if (!sectionDetails.attemptedList.contains(questionId)) {
            sectionDetails.attemptedList.add(questionId)
        }
        sectionDetails.unattemptedList.remove(questionId)
    }

    fun getPreviousQuestionId(): String {
        return previousQuestionId
    }

    fun shouldShowCalculator(): Boolean {
        return testAttemptDetails.showCalculator
    }

    fun getCurrentSection(): String {
        return currentSection
    }

    fun setCalculatorVisible(visible: Boolean) {
        calculatorLiveData.value = visible
    }

    /**
     * With shared time, every section reports the test's total duration. Otherwise the section's
     * own duration is returned, or null when the section is missing.
     */
    fun getSectionDuration(sectionNumber: Int): Int? {
        return if (isTimeShared()) {
            testAttemptDetails.totalDuration
        }
        else {
            testAttemptDetails.sectionDetailsHashMap[sectionNumber]?.duration
        }
    }

    fun shouldShowNormalCalculator(): Boolean {
        return testAttemptDetails.showNormalCalculator
    }

    fun isSectionalSubmit(): Boolean {
        return testAttemptDetails.sectionalSubmit
    }

    fun getSectionStatus(sectionNo: Int): String? {
        return testRepository.formatTime(sectionNo)
    }

    /**
     * Every post first merges in pendingResponses. For a question present in both, the one just
     * built is kept. After a successful post, each sent question's local row
     * is updated and pending is cleared. On failure the whole body goes back into pending for the
     * next post.
     */
    fun postQuestionResponses(questionResponseBody: QuestionResponseBody, immediate: Boolean) {
        // Runs on viewModelScope's main dispatcher. postQuestionResponse suspends, and everything
        // after it runs only when the post succeeded.
        viewModelScope.launch() {
            try {
                // Only the two submit tasks reload rows from the local store.
                // fetchUnsyncedQuestions reads the rows on an IO thread and adds them to
                // pendingResponses before the merge below.
                if ((questionResponseBody.task == "submit") or (questionResponseBody.task == "sectionalSubmit"))
                    fetchUnsyncedQuestions()
                for ((key, value) in pendingResponses) {
                    if (!questionResponseBody.responses.containsKey(key)) questionResponseBody.responses[key] = value
                }
                val questionResponse = testRepository.postQuestionResponse(testAttemptDetails.testId, questionResponseBody, testAttemptDetails.parentId, testAttemptDetails.parentType, testAttemptDetails.lessonId)
                // Every id in the body is marked, including the merged pending ones. Each mark
                // starts its own IO coroutine that is not awaited.
                for ((key) in questionResponseBody.responses) {
                    removeQuestionFromDb(key)
                }
                pendingResponses.clear()
                syncTaskLiveData.value = questionResponseBody.task
                // syncTaskLiveData is published after every success. The server reply goes out
                // only for immediate posts, and the submitted flags are set only for "submit".
                if (immediate) syncResultLiveData.value = questionResponse
                if (questionResponseBody.task == "submit") {
                    submitSuccessLiveData.value = true
                    setSubmitted(true)
                }
                setTimerStarted(false)
            }
            catch (e: Exception) {
                e.printStackTrace()
                // Keep the responses so the next sync retries them
                pendingResponses.putAll(questionResponseBody.responses)
            }
        }
    }

    fun getTestLanguages(): List<String> {
        return testAttemptDetails.testLanguages
    }

    @JvmName("getResumeResultOf")

    fun getResumeResult(): MutableLiveData<RequestResult<Any>> {
        return resumeResult
    }

    /**
     * A null time or an unknown question id is ignored.
     */
    fun setElapsedTime(questionId: String, elapsedTime: Long?) {
        if (elapsedTime != null) {
            val questionDetails = getQuestionDetails(questionId)
            questionDetails?.elapsedTime = elapsedTime
        }
    }

    fun getSelectedLanguage(): MutableLiveData<String> {
        return selectedLanguageLiveData
    }

    /**
     * The title item is placed first, and only when there is at least one instruction. The
     * duration uses integer division by 60, so 5400 gives 90 and 150 gives 2.
     */
    fun getInstructionItems(): List<Any> {
        val instructionItems = ArrayList<Any>()
        val testInstructions = getTestInstructions()
        for (instruction in testInstructions) {
            instructionItems.add(TestInstructionInfo(unescapeInstructionHtml(instruction)))
        }
        if (instructionItems.isNotEmpty()) {
            instructionItems.add(0, TestInstructionTitle(getTestTitle(), "Duration: ${testAttemptDetails.totalDuration / 60} Mins.", "Maximum Marks: ${testAttemptDetails.maxMarks}"))
        }
        return instructionItems
    }

    fun getTestInstructions(): List<String> {
        return testAttemptDetails.testInstructions
    }

    /**
     * Unescapes the HTML, then trims both ends of characters up to and including space, including
     * control characters. A string made only of such characters becomes "". Only text that starts
     * with "<p" and ends with "</p>" is unwrapped: the regex drops the first opening tag with its
     * attributes up to its first '>', and only the last closing tag is removed. For example, "  <p
     * class=a>x</p>\n" gives "x".
     */
    private fun unescapeInstructionHtml(data: String): String {
        val unescapedText = HtmlTextHelper.unescapeHtml(data)
        // Trim whitespace and control characters from both ends
        var endIndex = unescapedText.length - 1
        var atEnd = false
        var startIndex = 0
        while (startIndex <= endIndex) {
            val char = if (atEnd) {
                unescapedText[endIndex]
            } else {
                unescapedText[startIndex]
            }
            val isEdgeMatch = char <= ' '
            if (atEnd) {
                if (!isEdgeMatch) {
                    break
                }
                endIndex--
            } else if (!isEdgeMatch) {
                atEnd = true
            } else {
                startIndex++
            }
        }
        val trimmedText = unescapedText.subSequence(startIndex, endIndex + 1).toString()
        if (!trimmedText.startsWith("<p") || !trimmedText.endsWith("</p>")) {
            return trimmedText
        }
        // Strip the wrapping paragraph tags
        val replacedText = Regex("^<p(.*?)>").replace(trimmedText, "")
        val stringBuffer = StringBuffer(replacedText)
        val closingParagraphIndex = stringBuffer.lastIndexOf("</p>")
        if (closingParagraphIndex > -1) {
            stringBuffer.replace(closingParagraphIndex, closingParagraphIndex + 4, "")
        }
        return stringBuffer.toString()
    }

    /**
     * Publishes to resumeResult, with Success carrying Unit and no Loading step. The language post
     * starts only after the fetch succeeds.
     */
    fun fetchSelectedLangResponse() {
        viewModelScope.launch {
            try {
                testRepository.getSelectedLangData(testAttemptDetails.testId, "", testAttemptDetails.parentId, testAttemptDetails.parentType, getSelectedLanguageValue(), testAttemptDetails)
                resumeResult.value = RequestResult.Success(Unit)
                postCurrentTestLang()
            } catch (exception: Exception) {
                exception.printStackTrace()
                resumeResult.value = RequestResult.Error(exception)
            }
        }
    }

    /**
     * When storage allows, looks up the stored row for this question and test on IO and passes its
     * id so the new row takes it; -1 means no row exists. The coroutine is not tied to
     * viewModelScope, so clearing the view model does not cancel it. When storage is low, the
     * answer is posted directly instead.
     */
    fun saveResponseTime(questionId: String, time: Long = 0L) {
        if (hasEnoughStorage) {
            CoroutineScope(Dispatchers.IO).launch {
                val existingQuestionResponses = questionResponseDao.getTestQuestionResponsesBySet(questionId, testAttemptDetails.testId)
                saveQuestionResponse(questionId, if (existingQuestionResponses != null && existingQuestionResponses.isNotEmpty()) existingQuestionResponses[0].id else -1, time)
            }
        }
        else {
            syncQuestionResponse(questionId, "sync", false, false)
        }
    }

    override fun onProgressChanged(progress: Int) {
        progressLiveData.value = progress
    }

    /**
     * Success carries the source argument, so the observer can tell which caller asked for the
     * state.
     */
    fun getStateData(source: String) {
        viewModelScope.launch {
            try {
                stateDataResult.value = RequestResult.Loading("")
                testRepository.getTestStateData(testAttemptDetails.testId, testAttemptDetails.parentId, testAttemptDetails.parentType, testAttemptDetails.lessonId, testAttemptDetails)
                stateDataResult.value = RequestResult.Success(source)
            }
            catch (e: Exception) {
                e.printStackTrace()
                stateDataResult.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * WebView calls JavaScript interface methods on a thread of its own, not the main thread.
     * postValue is safe from any thread and hands the value to the main thread.
     */
    @JavascriptInterface
    fun onImageClicked() {
        CoroutineScope(Dispatchers.Main).launch {
            imageClickLiveData.postValue(true)
        }
    }

    fun getStateResult(): MutableLiveData<RequestResult<Any>> {
        return stateDataResult
    }

    fun isAsm(): Boolean {
        return testAttemptDetails.isAsm
    }

    fun isShouldRedirect(): Boolean {
        return shouldRedirect
    }

    @JvmName("getLoadingLiveDataOf")

    fun getLoadingLiveData(): MutableLiveData<Boolean> {
        return loadingLiveData
    }

    @JvmName("getSyncResultLiveDataOf")

    fun getSyncResultLiveData(): MutableLiveData<PostQuestionSyncResponse> {
        return syncResultLiveData
    }

    @JvmName("getQuestionTitleLiveDataOf")

    fun getQuestionTitleLiveData(): MutableLiveData<String> {
        return questionTitleLiveData
    }

    @JvmName("getSyncTaskLiveDataOf")

    fun getSyncTaskLiveData(): MutableLiveData<String> {
        return syncTaskLiveData
    }

    @JvmName("getQuestionImageLiveDataOf")

    fun getQuestionImageLiveData(): MutableLiveData<String> {
        return questionImageLiveData
    }

    /**
     * Runs synchronously, and LiveData.setValue requires the main thread. When the current
     * question is unknown, section 1 is used for the summary.
     */
    fun loadFilteredQuestions(includeUnattempted: Boolean, includeUnvisited: Boolean, includeMarkedReview: Boolean) {
        try {
            sectionQuestionsResult.value = RequestResult.Loading("")
            val questionDetails = getQuestionDetails(currentQuestionId)
            val data = testRepository.buildSubmitSummary(includeUnattempted, includeUnvisited, includeMarkedReview, questionDetails?.sectionNumber ?: 1, testAttemptDetails)
            sectionQuestionsResult.value = RequestResult.Success(data)
        } catch (e: Exception) {
            e.printStackTrace()
            sectionQuestionsResult.value = RequestResult.Error(e)
        }
    }

    /**
     * While the ready flag is false, every call fetches the activity-scoped instance again and
     * stores it. After the flag is set, the stored instance is returned.
     */
    fun getCountDownViewModel(activity: FragmentActivity): CountDownTimerViewModel {
        if (!countDownViewModelReady) {
            countDownTimerViewModel = ViewModelProvider(activity).get(CountDownTimerViewModel::class.java)
        }
        return countDownTimerViewModel
    }

    fun getSectionQuestionsResult(): MutableLiveData<RequestResult<Any>> {
        return sectionQuestionsResult
    }

    fun getParentTitle(): String {
        return parentTitle
    }

    @JvmName("getTestAttemptDetailsOf")

    fun getTestAttemptDetails(): TestAttemptDetails {
        return testAttemptDetails
    }

    @JvmName("getCurrentQuestionIdOf")

    fun getCurrentQuestionId(): String {
        return currentQuestionId
    }

    /**
     * Builds the row from the question's current state: single answer or list, elapsed time,
     * bookmark, language code and section (1 when unknown), plus the start time. The insert runs
     * on the caller's thread; saveResponseTime calls this from IO. An id of -1 leaves the row's
     * default id in place.
     */
    fun saveQuestionResponse(questionId: String, questionResponseId: Int, time: Long) {
        val testQuestionResponse = TestQuestionResponse(testAttemptDetails.testId, questionId, currentQuestionId, time.toString(), getFirstMarkedResponse(questionId), getMarkedResponseList(questionId), getElapsedTime(questionId), getQuestionDetails(questionId)?.isBookmarked ?: false, LanguageUtil.getLangCode(getQuestionDetails(questionId)?.questionLang), testAttemptDetails.lessonId, testAttemptDetails.parentId, testAttemptDetails.parentType, getQuestionDetails(questionId)?.sectionNumber ?: 1, questionStartTime.toString())
        if (questionResponseId != -1) {
            testQuestionResponse.id = questionResponseId
        }
        questionResponseDao.insertTestQuestionResponse(testQuestionResponse)
    }

    /**
     * Marks the local row on IO after a successful post. Nothing is done when storage is low,
     * because no rows were written.
     */
    private fun removeQuestionFromDb(questionId: String) {
        if (hasEnoughStorage) {
            CoroutineScope(Dispatchers.IO).launch {
                questionResponseDao.updateTestQuestionStatus(testAttemptDetails.testId, questionId)
            }
        }
    }
}
