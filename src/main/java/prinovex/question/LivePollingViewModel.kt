/*
 * Runs a live class poll on screen: it gets questions from the repository, either as a live
 * listener feed or as a one-off fetch, and shows each one by type (numerical, mcq, mamcq or
 * yes/no) with a countdown. The user's choices are kept in the current question and submitted
 * through the repository. One second before the countdown ends, the options lock, a summary is
 * fetched, and the matching handler scores it into option percentages, a result card and
 * leaderboard info. Once the commentary delay passes, a follow-up event is posted.
 * currentQuestion, answerLocked and isAnswerInProgress tie these steps together, and every RxJava
 * timer is cleared in onCleared.
 */
package prinovex.question

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import listener.FirebaseListener as Callback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltetia.liveclasspolling.services.worker.SyncLivePollingSubmittedAnswersWorker
import com.dornerio.tbapp.analytics.analytics_events.attributes.PrinoVexFailureAttributes
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.liveClassPolling.OngoingQuestion
import com.dornerio.tbapp.models.liveClassPolling.Option
import com.dornerio.tbapp.models.liveClassPolling.Que
import com.dornerio.tbapp.models.liveClassPolling.errors.APIError
import com.dornerio.tbapp.models.liveClassPolling.errors.FirebaseListenerError
import com.dornerio.tbapp.models.liveClassPolling.leaderboard.LB
import com.dornerio.tbapp.models.liveClassPolling.request.SubmittedAnswer
import com.dornerio.tbapp.models.liveClassPolling.summary.PrinoVexSummary
import com.dornerio.tbapp.models.masterclassmodule.promotion.MasterclassPromotion
import com.dornerio.tbapp.models.masterclassmodule.promotion.MasterclassPromotionDetails
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.LivePollingRepo as PrinoVexRepository
import com.dornerio.tbapp.resource_module.R
import events.Event
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pollresult.LeaderboardInfo
import pollresult.NumericalResultState
import pollresult.OptionsState
import pollresult.StatResultCard
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * questionsRepo handles every fetch, listener, submission, summary and user lookup, so this class
 * only keeps state and turns results into LiveData events.
 */
class LivePollingViewModel(val context: Application, private val questionsRepo: PrinoVexRepository) :
    AndroidViewModel(context) {

    /**
     * Set only through setCourseModule, which includes the non-live fetch in loadEntity;
     * buildFailureAttributes reads its title, which stays null for live entities unless a caller
     * sets a module.
     */
    private var courseModule: CourseModuleResponse? = null
    /**
     * Set by loadEntity. startEntityPolling and scheduleSyncWork return early while it is null,
     * and handlePromotion dereferences it with !!.
     */
    var entityId: String? = null
        private set

    /**
     * mamcq options as scored by handleMcqSummary's sibling handleMamcqSummary; scheduleStatsLoad
     * and the no-options fallback in scheduleFirebaseTimer post it to mamcqOptions.
     */
    var pollOptions: List<Option>? = null
        private set
    /**
     * mcq options as last scored by handleMcqSummary; posted to mcqOptions after the commentary
     * delay or when no options could be found.
     */
    var scoredOptions: List<Option>? = null
        private set
    /**
     * Set by showQuestion and cleared by postQuestionTypeEvent when the countdown ends; selection
     * methods write the user's checks back into its options, and submitAnswer sends nothing while
     * it is null.
     */
    private var currentQuestion: Que? = null

    /**
     * Read only by the leaderboard listener: a visible leaderboard schedules an audience update
     * only while this is false.
     */
    private var pollStarted: Boolean = false
    /**
     * When true, incoming questions are held in pendingQuestion and announced through
     * ongoingQuestion instead of being shown at once.
     */
    private var isLive: Boolean = false
    /**
     * Set true after a numerical or mamcq submission (see submitAnswer) and then makes
     * selectOption refuse changes; showQuestion resets it for numerical and mamcq questions only,
     * so mcq and yes/no questions leave it as it was.
     */
    private var answerLocked = false
    private var submittedAnswer: SubmittedAnswer? = null
    /**
     * Set true by submitAnswer and reset by the mcq and mamcq summary handlers, which use it to
     * tell an answered question from a skipped one when choosing the result card.
     */
    var isAnswerInProgress: Boolean = false
        private set
    /**
     * Changed only when loadEntity receives a non-null isLive, so a null keeps the previous mode.
     */
    var isLiveEntity: Boolean = false
        private set

    /**
     * Holds the last question received in live mode until showPendingQuestion shows it; it is
     * never cleared here.
     */
    private var pendingQuestion: Que? = null
    // Observables
    val numericalQuestion = MutableLiveData<Event<Que>>()
    val mcqQuestion = MutableLiveData<Event<Que>>()
    val mamcqQuestion = MutableLiveData<Event<Que>>()
    /**
     * Holds the current mcq OptionsState. scheduleFirebaseTimer reads its value with peekContent,
     * so the user's checked option is scored without consuming the event. showQuestion posts
     * Event(null) to reset it for each new mcq question.
     */
    var mcqOptionsData: MutableLiveData<Event<OptionsState?>>? = MutableLiveData()
        private set
    /**
     * mamcq counterpart of mcqOptionsData, updated by selectOption on every toggle and read back
     * in the same way when the summary is scored.
     */
    var mamcqOptionsData: MutableLiveData<Event<OptionsState?>>? = MutableLiveData()
        private set
    val singleQuestion = MutableLiveData<Event<Que>>()
    val ongoingQuestion = MutableLiveData<Event<OngoingQuestion>>()

    /**
     * Records the exception in Crashlytics and reports it through errorEvent; used for the
     * non-live fetch and the summary fetch. errorEvent is declared further down, which works
     * because it is read only when an exception is handled, after construction.
     */
    private val loadExceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                println("Caught $exception")
                FirebaseCrashlytics.getInstance().recordException(exception)
                errorEvent.value = Event(exception)
            }
        }
    /**
     * Records to Crashlytics without any UI event; used only by fetchQuestionsFromDb, so database
     * load failures stay silent on screen.
     */
    private val entityExceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                println("Caught $exception")
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    /**
     * Only prints the exception, so a failed submission posts neither the submitted events nor an
     * error event.
     */
    private val submitExceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                println("Caught $exception")
            }
        }

    val errorEvent = MutableLiveData<Event<Throwable>>()
    val courseLoaded = MutableLiveData<Event<Boolean>>()
    /**
     * Carries a string resource id, either the already-submitted notice or the answer-submitted
     * notice.
     */
    val alreadySubmittedMessage = MutableLiveData<Event<Int>>()
    val summaryLoadedEvent = MutableLiveData<Event<Boolean>>()
    val numericalResult = MutableLiveData<Event<NumericalResultState>>()
    val mamcqResult = MutableLiveData<Event<NumericalResultState>>()
    val mcqResult = MutableLiveData<Event<NumericalResultState>>()
    val answerSubmittedEvent = MutableLiveData<Event<Boolean>>()
    val answerSubmittedSignal = MutableLiveData<Event<Boolean>>()
    val leaderboardVisible = MutableLiveData<Boolean>()
    /**
     * Whole-number percentages from handleStatsSummary, truncated by toInt(), so 66.6 becomes 66.
     */
    val correctPercent = MutableLiveData<Int>()
    val showResultEvent = MutableLiveData<Event<Boolean>>()
    val wrongPercent = MutableLiveData<Int>()
    /**
     * Each CompositeDisposable groups one kind of timer; clear() disposes the current
     * subscriptions but leaves the container usable for the next add, which the timer methods rely
     * on.
     */
    private val statsTimer = CompositeDisposable()
    private val submitTimer = CompositeDisposable()
    private val liveTimer = CompositeDisposable()
    private val promotionTimer = CompositeDisposable()
    val mcqOptions = MutableLiveData<Event<List<Option>?>>()
    val mamcqOptions = MutableLiveData<Event<List<Option>?>>()
    val leaderboardShown = MutableLiveData<Event<Boolean>>()
    val answerVisible = MutableLiveData<Event<Boolean>>()
    val summaryCard = MutableLiveData<StatResultCard>()
    val emptyAnswerError = MutableLiveData<Int>()
    val failureAttributes = MutableLiveData<Event<PrinoVexFailureAttributes>>()
    /**
     * parentId, parentType and lessonId go with every repository fetch, submission and sync, so
     * they must be set before loadEntity or submitAnswer run.
     */
    var parentId: String = ""
    var parentType: String = ""
    var lessonId: String = ""
    var promotionDetailsResult =
        MutableLiveData<RequestResult<MasterclassPromotionDetails>>()
        private set
    /**
     * Starts false and is set true by startPromotionCountdown one second before the promotion
     * duration runs out.
     */
    val promoVisible = MutableLiveData<Boolean>(false)
    val audienceUpdate = MutableLiveData<Event<Boolean>>()
    private val bindingsDisposable = CompositeDisposable()
    val mcqLive = MutableLiveData<Event<Boolean>>()
    val mamcqLive = MutableLiveData<Event<Boolean>>()
    val numericalLive = MutableLiveData<Event<Boolean>>()
    val prinoVexLive = MutableLiveData<Event<Boolean>>()
    /**
     * Set true once per question when startCountdown reaches its last second.
     */
    val countdownEnd = MutableLiveData<Boolean>()
    /**
     * First value is whole seconds left, second is elapsed milliseconds as an Int, both from
     * startCountdown's tick.
     */
    val timerTick = MutableLiveData<Pair<Long, Int>>()
    /**
     * Total countdown in milliseconds, posted once when a countdown starts.
     */
    val remainingTime = MutableLiveData<Long>()

    init {
        // Gives observers an initial "no ongoing question" state before any question arrives.
        ongoingQuestion.value = Event(OngoingQuestion(false))
    }

    fun setPollStarted(pollStarted: Boolean) {
        this.pollStarted = pollStarted
    }

    fun setCourseModule(courseModule: CourseModuleResponse?) {
        this.courseModule = courseModule
    }

    fun setLive(live: Boolean) {
        isLive = live
    }

    /**
     * Delegates to the repository; this class keeps no duration of its own.
     */
    fun getPollDuration(): Int {
        return questionsRepo.getPollDuration()
    }

    fun clearPollData() {
        questionsRepo.clearPollData()
    }

    /**
     * Cancelling liveTimer also stops the end-of-countdown step, so no answer lock, summary fetch
     * or type event follows for that question.
     */
    fun stopCountdown() {
        liveTimer.clear()
    }

    /**
     * Shows the question held by handleQuestionReceived; showQuestion ignores null, so nothing
     * happens when none is pending. As pendingQuestion is not cleared, calling again shows the
     * same question and restarts its countdown.
     */
    fun showPendingQuestion() {
        showQuestion(pendingQuestion)
    }

    /**
     * Null questions are dropped. In live mode the question is only announced, and it waits for
     * showPendingQuestion; otherwise it is shown and its countdown starts at once.
     */
    private fun handleQuestionReceived(question: Que?) {
        if (question != null) {
            if (isLive) {
                pendingQuestion = question
                // Launched on the main dispatcher because LiveData.value may be set only from the
                // main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    ongoingQuestion.value = Event(OngoingQuestion(true, question))
                }
            } else {
                showQuestion(question)
            }
        }
    }

    /**
     * Live entities start the repository listeners and report courseLoaded at once, without
     * waiting for any question. Other entities fetch the module first and report courseLoaded only
     * after it is stored. The try/catch covers only the synchronous part: failures inside the
     * launched fetch go to loadExceptionHandler.
     */
    fun loadEntity(entityId: String, isLive: Boolean?) {
        this.entityId = entityId
        isLive?.let { isLiveEntity = it }

        try {
            if (isLiveEntity) {
                startEntityPolling()
                courseLoaded.value = Event(true)
            } else {
                viewModelScope.launch(loadExceptionHandler) {
                    val response = questionsRepo.fetchEntityQuestions(
                        entityId,
                        parentId = parentId,
                        parentType = parentType,
                        lessonId = lessonId
                    )
                    setCourseModule(response)
                    courseLoaded.value = Event(true)
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            errorEvent.value = Event(e)
        }
    }

    /**
     * Registers two repository listeners for entityId: one for questions with a promotion
     * callback, and one for leaderboard visibility. Returns without registering when no entity is
     * loaded.
     */
    private fun startEntityPolling() {
        val id = entityId ?: return
        questionsRepo.startListening(id, parentId, parentType, lessonId, object : Callback<Que> {
            override fun onSuccess(data: Que) {
                handleQuestionReceived(data)
            }

            // Only APIError and FirebaseListenerError become failureAttributes events; any other
            // error type goes no further than the default onError.
            override fun onError(errorMsg: Any) {
                super.onError(errorMsg)
                when (errorMsg) {
                    is APIError -> {
                        // APIError carries both question id and type; the FirebaseListenerError
                        // case below passes only the id, so its question type falls back to "NA".
                        failureAttributes.value = Event(
                            buildFailureAttributes(
                                id, errorMsg.errorMsg, "prinovex ques api error",
                                errorMsg.qid,
                                errorMsg.type
                            )
                        )
                    }
                    is FirebaseListenerError -> {
                        failureAttributes.value = Event(
                            buildFailureAttributes(
                                id, errorMsg.errorMsg, "Firebase onCancelled triggered",
                                errorMsg.qid
                            )
                        )
                    }
                }
            }
        }) { promotion ->
            handlePromotion(promotion)
        }

        questionsRepo.listenLeaderBoard(id, object : Callback<LB> {
            // A shown leaderboard schedules audienceUpdate(true) only before the poll has started;
            // a hidden one always schedules audienceUpdate(false). Either way the delay comes from
            // data.wt.
            override fun onSuccess(data: LB) {
                if (data.show) {
                    if (!pollStarted) {
                        startAnswerLockTimer(data.wt, data.show)
                    }
                } else {
                    if (!data.show) {
                        startAnswerLockTimer(data.wt, data.show)
                    }
                }
            }
        })
    }

    /**
     * Clearing first leaves only the latest leaderboard change pending. Example: wt = 5 posts
     * audienceUpdate with the given show flag five seconds later, on the main thread.
     */
    private fun startAnswerLockTimer(wt: Int, show: Boolean) {
        submitTimer.clear()
        submitTimer.add(Observable.timer(wt.toLong(), TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { audienceUpdate.value = Event(show) })
    }

    /**
     * Null promotions are ignored. A promotion with showPromo false cancels any running countdown
     * and stops, since the container is only ever cleared and never disposed. A new countdown is
     * added without clearing earlier ones.
     */
    private fun startPromotionCountdown(promotion: MasterclassPromotion?) {
        if (promotion == null)
            return

        if (!promotion.showPromo && !promotionTimer.isDisposed) {
            promotionTimer.clear()
            return
        }
        // promotion.duration is in seconds and the interval ticks every millisecond, so
        // take(duration) counts milliseconds: 10 seconds gives ticks 0 to 9999, and the check
        // below fires at tick 9000.
        val duration = (promotion.duration * 1000).toLong()
        promotionTimer.add(
            Observable.interval(0, 1, TimeUnit.MILLISECONDS)
                .take(duration)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Hide the promotion one second before the countdown ends
                    if (it == duration - 1000) {
                        // Clearing inside the subscriber stops further ticks. With a 1-second
                        // promotion the target tick is 0, so this runs on the very first tick;
                        // with 0 seconds take(0) emits nothing and it never runs.
                        promotionTimer.clear()
                        promoVisible.postValue(true)
                    }
                }
        )
    }

    /**
     * qId and qType default to "NA" when callers omit them. extraError.toString() turns a null
     * message into the text "null" rather than null.
     */
    private fun buildFailureAttributes(
        moduleId: String?,
        extraError: String?,
        title: String?,
        qId: String? = "NA",
        qType: String? = "NA",
    ): PrinoVexFailureAttributes {
        val error = extraError.toString()
        return PrinoVexFailureAttributes(
            errorLocation = title,
            errorMessage = error,
            moduleId = moduleId,
            moduleTitle = courseModule?.data?.basicClassInfo?.titles,
            questionId = qId,
            questionType = qType
        )
    }

    private fun clearCurrentQuestion() {
        currentQuestion = null
    }

    /**
     * Scores a yes/no ("prinoVex") summary whose stats object counts votes under keys "1" and "2".
     * Example: {"1":3,"2":1} gives total 4, posting 75 and 25 before scheduling the commentary
     * follow-up. An empty stats object shows the answer at once and cancels pending stats timers.
     * A null summary or null stats does nothing.
     */
    private fun handleStatsSummary(summary: PrinoVexSummary?) {
        if (summary == null) return
        val stats = summary.stats?.asJsonObject ?: return
        if (stats.size() > 0) {
            val jsonFormat = summary.stats
            val statsList =
                Gson().fromJson<Map<String, Long>>(jsonFormat, object : TypeToken<Map<String, Long>>() {}.type)
            val correct: Long = statsList["1"] ?: 0L
            val wrong: Long = statsList["2"] ?: 0L
            // If the object has neither key, 0/0 is NaN, and Float.NaN.toInt() posts 0 for both
            // percentages.
            val total = (correct + wrong).toFloat()
            val correctPercent = (correct / total) * 100
            val wrongPercent = (wrong / total) * 100
            showResultEvent.postValue(Event(true))
            this.correctPercent.postValue(correctPercent.toInt())
            this.wrongPercent.postValue(wrongPercent.toInt())
            scheduleStatsLoad(summary.qType)
        } else {
            answerVisible.postValue(Event(true))
            statsTimer.clear()
        }
    }

    /**
     * Scores a multi-answer summary. stats is read twice: as a String map for per-option vote
     * counts and as a JSON object for the "correct"/"incorrect" totals. Example: correct 6 and
     * incorrect 4 give totalAttempts 10 and correctAudiencePercent 60.0. With no attempts, 0/0 is
     * NaN and falls back to 0.0.
     */
    private fun handleMamcqSummary(summary: PrinoVexSummary?, optionsList: List<Option>) {
        val studentsDetails = summary?.studentsDetail
        val statsList = if (summary != null && summary.stats != null) {
            Gson().fromJson<Map<String, String>>(
                summary.stats,
                object : TypeToken<Map<String, String>>() {}.type
            )
        } else null

        val totalAttempts: Int
        var correctAudiencePercent: Double
        val statsObject = summary?.stats?.asJsonObject
        if (statsObject != null) {
            val incorrect = if (statsObject.has("incorrect")) statsObject.get("incorrect").asDouble else 0.0
            val correct = if (statsObject.has("correct")) statsObject.get("correct").asDouble else 0.0
            totalAttempts = (incorrect + correct).toInt()
            correctAudiencePercent = correct / totalAttempts * 100
            if (correctAudiencePercent.isNaN()) {
                correctAudiencePercent = 0.0
            }
        } else {
            totalAttempts = 0
            correctAudiencePercent = 0.0
        }

        // Works on a copy, so the caller's list is not changed. Each option is replaced by an
        // unchecked, enabled copy carrying its correctness and vote share. maco is matched against
        // the prompt parsed as an Int, so prompts must be numeric.
        val optionsToUpdate = optionsList.toMutableList()
        // Correctly checked options minus wrongly checked ones
        var correctSelections = 0
        optionsToUpdate.forEachIndexed { index, option ->
            val isCorrect: Boolean?
            if (summary?.maco?.contains(option.prompt!!.toInt()) == true) {
                if (option.isChecked) {
                    correctSelections++
                }
                isCorrect = true
            } else if (summary?.maco?.contains(option.prompt!!.toInt()) == false && option.isChecked) {
                correctSelections--
                isCorrect = false
            } else {
                isCorrect = null
            }
            val votes = statsList?.get(option.prompt)?.toDouble() ?: 0.0
            val percentage = votes / totalAttempts * 100
            optionsToUpdate[index] = option.copy(
                isChecked = false,
                isDisabled = false,
                isCorrect = isCorrect,
                percentage = if (percentage.isNaN()) 0.0 else percentage
            )
        }

        // The card depends on the net count against maco's size. With maco [1,3], checking 1 and 3
        // gives 2 and counts as right. Checking 1, 2 and 3 gives 2 − 1 = 1, and checking 1 and 2
        // gives 0; both are wrong when studentsDetail is present, and the second counts as skipped
        // when it is not.
        val resultCard: StatResultCard
        val leaderboardInfo: LeaderboardInfo?
        if (summary?.maco?.size == correctSelections) {
            // A full match counts as right only if this device submitted an answer since the last
            // summary; otherwise it gets the skip card.
            if (isAnswerInProgress) {
                resultCard = StatResultCard(
                    R.string.live_poll_result_stat_right,
                    questionsRepo.getUserName(),
                    R.drawable.ic_tick_svg,
                    summary?.maco!!,
                    correctAudiencePercent.toString()
                )
                leaderboardInfo = if (summary.showLeaderBoard) {
                    LeaderboardInfo(
                        summary.showMyInfoInLeaderBoard,
                        summary.ranker,
                        questionsRepo.getUserName(),
                        rank = summary.studentsDetail?.firstOrNull()?.rank.toString(),
                        isCorrect = true,
                        timeTaken = summary.studentsDetail?.firstOrNull()?.tt,
                        userImage = questionsRepo.getUser().image
                    )
                } else null
            } else {
                resultCard = StatResultCard(
                    R.string.live_poll_result_stat_skip,
                    questionsRepo.getUserName(),
                    R.drawable.ic_smile,
                    correctPercent = correctAudiencePercent.toString()
                )
                leaderboardInfo = if (summary?.showLeaderBoard == true) {
                    LeaderboardInfo(
                        rankers = summary?.ranker,
                        userName = questionsRepo.getUserName(),
                        rank = "--",
                        timeTaken = "Skipped",
                        userImage = questionsRepo.getUser().image
                    )
                } else null
            }
        } else if (studentsDetails != null || correctSelections != 0) {
            // Wrong is chosen when the server returned student details or the net count is
            // non-zero without matching maco's size.
            resultCard = StatResultCard(
                R.string.live_poll_result_stat_wrong,
                questionsRepo.getUserName(),
                R.drawable.ic_noun_wrong,
                summary?.maco!!,
                correctAudiencePercent.toString()
            )
            leaderboardInfo = if (summary.showLeaderBoard) {
                LeaderboardInfo(
                    rankers = summary.ranker,
                    userName = questionsRepo.getUserName(),
                    resultIcon = R.drawable.ic_noun_wrong,
                    rank = "--",
                    isCorrect = false,
                    userImage = questionsRepo.getUser().image
                )
            } else null
        } else {
            resultCard = StatResultCard(
                R.string.live_poll_result_stat_skip,
                questionsRepo.getUserName(),
                R.drawable.ic_smile,
                correctPercent = correctAudiencePercent.toString()
            )
            leaderboardInfo = if (summary?.showLeaderBoard == true) {
                LeaderboardInfo(
                    rankers = summary?.ranker,
                    userName = questionsRepo.getUserName(),
                    rank = "--",
                    timeTaken = "Skipped",
                    userImage = questionsRepo.getUser().image
                )
            } else null
        }
        // Resetting here means the next question starts as unanswered until submitAnswer runs
        // again.
        isAnswerInProgress = false
        pollOptions = optionsToUpdate
        mamcqOptionsData?.postValue(Event(OptionsState(optionsToUpdate, resultCard, leaderboardInfo)))
    }

    /**
     * Runs on each promotion callback from the question listener. The fetched details get the
     * callback's promotion attached before being published, and only then does the countdown
     * start. An unsuccessful or null response becomes a generic Error. A missing entityId throws
     * inside the try and also ends as an Error.
     */
    private fun handlePromotion(promotion: MasterclassPromotion?) {
        viewModelScope.launch {
            try {
                val response = questionsRepo.fetchMasterclassPromotionDetails(
                    entityId!!
                )
                if (response?.success == true) {
                    response.data?.promotion = promotion
                    promotionDetailsResult.value = RequestResult.Success(response!!)
                    startPromotionCountdown(promotion)
                } else {
                    promotionDetailsResult.value =
                        RequestResult.Error(Exception("Error"))
                }
            } catch (e: Exception) {
                promotionDetailsResult.value =
                    RequestResult.Error(e)
            }
        }
    }

    /**
     * Scores a single-answer summary against the correct option co. Example: stats
     * {"1":"3","2":"1"} gives totalVotes 4, so option "1" gets 75.0 and option "2" gets 25.0. A
     * null summary or stats leaves every percentage at 0.0.
     */
    private fun handleMcqSummary(summary: PrinoVexSummary?, optionsList: List<Option>) {
        val studentsDetails = summary?.studentsDetail
        val statsList = if (summary != null && summary.stats != null) {
            Gson().fromJson<Map<String, String>>(
                summary.stats,
                object : TypeToken<Map<String, String>>() {}.type
            )
        } else null

        var totalVotes = 0
        if (statsList != null) {
            for ((_, value) in statsList) {
                totalVotes += value.toInt()
            }
        }

        val optionsToUpdate = optionsList.toMutableList()
        var resultCard: StatResultCard? = null
        var leaderboardInfo: LeaderboardInfo? = null
        // resultCard and leaderboardInfo are reassigned for each checked option, so with the
        // single checked option that updateAnswerOptions allows, that option decides the card.
        // Unchecked wrong options get isCorrect null.
        optionsToUpdate.forEachIndexed { index, option ->
            val isCorrect: Boolean?
            if (option.prompt.equals(summary?.co)) {
                if (option.isChecked) {
                    if (isAnswerInProgress) {
                        resultCard = StatResultCard(
                            R.string.live_poll_result_stat_right,
                            questionsRepo.getUserName(),
                            R.drawable.ic_tick_svg
                        )
                        if (summary?.showLeaderBoard == true) {
                            leaderboardInfo = LeaderboardInfo(
                                summary.showMyInfoInLeaderBoard,
                                summary.ranker,
                                questionsRepo.getUserName(),
                                rank = summary.studentsDetail?.firstOrNull()?.rank.toString(),
                                isCorrect = true,
                                timeTaken = summary.studentsDetail?.firstOrNull()?.tt,
                                userImage = questionsRepo.getUser().image
                            )
                        }
                    } else {
                        resultCard = StatResultCard(
                            R.string.live_poll_result_stat_skip,
                            questionsRepo.getUserName(),
                            R.drawable.ic_smile
                        )
                        if (summary?.showLeaderBoard == true) {
                            leaderboardInfo = LeaderboardInfo(
                                summary.showMyInfoInLeaderBoard,
                                summary.ranker,
                                questionsRepo.getUserName(),
                                rank = "--",
                                timeTaken = "Skipped",
                                userImage = questionsRepo.getUser().image
                            )
                        }
                    }
                }
                isCorrect = true
            } else if (!option.prompt.equals(summary?.co) && option.isChecked) {
                if (isAnswerInProgress) {
                    resultCard = StatResultCard(
                        R.string.live_poll_result_stat_wrong,
                        questionsRepo.getUserName(),
                        R.drawable.ic_noun_wrong
                    )
                    if (summary?.showLeaderBoard == true) {
                        leaderboardInfo = LeaderboardInfo(
                            summary.showMyInfoInLeaderBoard,
                            summary.ranker,
                            questionsRepo.getUserName(),
                            R.drawable.ic_noun_wrong,
                            "--",
                            false,
                            userImage = questionsRepo.getUser().image
                        )
                    }
                } else {
                    resultCard = StatResultCard(
                        R.string.live_poll_result_stat_skip,
                        questionsRepo.getUserName(),
                        R.drawable.ic_smile
                    )
                    if (summary?.showLeaderBoard == true) {
                        leaderboardInfo = LeaderboardInfo(
                            summary.showMyInfoInLeaderBoard,
                            summary.ranker,
                            questionsRepo.getUserName(),
                            rank = "--",
                            timeTaken = "Skipped",
                            userImage = questionsRepo.getUser().image
                        )
                    }
                }
                isCorrect = false
            } else {
                isCorrect = null
            }
            var votes = 0.0
            if (statsList != null) {
                val count = statsList[option.prompt]
                if (count != null) {
                    votes = count.toDouble()
                }
            }
            optionsToUpdate[index] = option.copy(
                isChecked = false,
                isDisabled = false,
                isCorrect = isCorrect,
                percentage = if (totalVotes == 0) 0.0 else votes / totalVotes * 100
            )
        }
        // Only when the server sent no student details and nothing was checked does the skip card
        // apply; with student details present and nothing checked, resultCard stays null.
        if (studentsDetails == null && resultCard == null) {
            resultCard = StatResultCard(
                R.string.live_poll_result_stat_skip,
                questionsRepo.getUserName(),
                R.drawable.ic_smile
            )
            if (summary?.showLeaderBoard == true) {
                leaderboardInfo = LeaderboardInfo(
                    summary.showMyInfoInLeaderBoard,
                    summary.ranker,
                    questionsRepo.getUserName(),
                    rank = "--",
                    timeTaken = "Skipped",
                    userImage = questionsRepo.getUser().image
                )
            }
        }
        scoredOptions = optionsToUpdate
        isAnswerInProgress = false
        mcqOptionsData?.postValue(Event(OptionsState(optionsToUpdate, resultCard, leaderboardInfo)))
    }

    /**
     * Called when the countdown ends. It posts the type's "live" event, with case-sensitive names
     * unlike showQuestion, then drops currentQuestion so later submissions send nothing.
     * startAnswerLock must run first, because it reads the question id from currentQuestion.
     */
    private fun postQuestionTypeEvent() {
        val type = currentQuestion?.type
        when (type) {
            "mcq", "prinoVexMcq" -> {
                mcqLive.postValue(Event(true))
            }
            "mamcq", "prinoVexMamcq" -> {
                mamcqLive.postValue(Event(true))
            }
            "numerical", "prinoVexNumerical" -> {
                numericalLive.postValue(Event(true))
            }
            "prinoVex" -> {
                prinoVexLive.postValue(Event(true))
            }
        }
        clearCurrentQuestion()
    }

    /**
     * Scores a numerical summary. mo is this user's answer from the first student detail, or null
     * when they skipped. Example: range 10..12 with mo 11.5 is right and goes to numericalResult;
     * mo 13 is wrong and goes to mamcqResult; no mo goes to mcqResult. A missing range throws,
     * which reaches loadExceptionHandler through scheduleFirebaseTimer.
     */
    private fun handleNumericalSummary(summary: PrinoVexSummary?) {
        summaryLoadedEvent.postValue(Event(true))
        var leaderboardInfo: LeaderboardInfo? = null
        val mo = if (!summary?.studentsDetail.isNullOrEmpty()) {
            summary?.studentsDetail?.firstOrNull()?.mo.toString().toDouble()
        } else null
        val rangeStart = summary?.range?.start!!.toDouble()
        val rangeEnd = summary.range?.end!!.toDouble()
        val stats = summary.stats.asJsonObject
        stats?.let {
            val incorrect = if (it.has("incorrect")) it.get("incorrect").asDouble else 0.0
            val correct = if (it.has("correct")) it.get("correct").asDouble else 0.0
            if (mo != null) {
                if (mo in rangeStart..rangeEnd) {
                    // Example: correct 8 and incorrect 2 give 80.0.
                    val correctAudiencePerc = correct / (incorrect + correct) * 100
                    if (summary.showLeaderBoard) {
                        leaderboardInfo = LeaderboardInfo(
                            summary.showMyInfoInLeaderBoard,
                            summary.ranker,
                            questionsRepo.getUserName(),
                            rank = summary.studentsDetail?.firstOrNull()?.rank.toString(),
                            isCorrect = true,
                            timeTaken = summary.studentsDetail?.firstOrNull()?.tt,
                            userImage = questionsRepo.getUser().image
                        )
                    }
                    val statsCard = StatResultCard(
                        R.string.live_poll_result_stat_right,
                        questionsRepo.getUserName(),
                        R.drawable.ic_tick_svg
                    )
                    numericalResult.postValue(
                        Event(
                            NumericalResultState(
                                mo,
                                correctAudiencePerc,
                                statsCard,
                                leaderboardInfo = leaderboardInfo
                            )
                        )
                    )
                } else {
                    // The chart's insertion order is kept by LinkedHashMap: the correct value
                    // (range start), the user's wrong answer, then the audience split, e.g. 2
                    // wrong and 8 right give 20.0 and 80.0.
                    val audienceStatsChart = LinkedHashMap<String, Double>()
                    audienceStatsChart["RIGHT_ANS"] = rangeStart
                    audienceStatsChart["WRONG_ANS"] = mo
                    val total = correct + incorrect
                    audienceStatsChart["WRONG_AUDIENCE_NUM"] = incorrect / total * 100
                    audienceStatsChart["RIGHT_AUDIENCE_NUM"] = correct / total * 100
                    val wrongLeaderboardInfo = if (summary.showLeaderBoard) {
                        LeaderboardInfo(
                            summary.showMyInfoInLeaderBoard,
                            summary.ranker,
                            questionsRepo.getUserName(),
                            R.drawable.ic_noun_wrong,
                            "--",
                            false,
                            userImage = questionsRepo.getUser().image
                        )
                    } else null
                    val statsCard = StatResultCard(
                        R.string.live_poll_result_stat_wrong,
                        questionsRepo.getUserName(),
                        R.drawable.ic_noun_wrong
                    )
                    mamcqResult.postValue(
                        Event(
                            NumericalResultState(
                                resultCard = statsCard,
                                audienceStatsChart = audienceStatsChart,
                                leaderboardInfo = wrongLeaderboardInfo
                            )
                        )
                    )
                }
            } else {
                val audienceStatsChart = LinkedHashMap<String, Double>()
                audienceStatsChart["RIGHT_ANS"] = rangeStart
                // Guarded against zero attempts here so a question nobody answered shows 0.0
                // instead of NaN.
                audienceStatsChart["RIGHT_AUDIENCE_NUM"] =
                    if (incorrect + correct == 0.0) 0.0 else correct / (incorrect + correct) * 100
                if (summary.showLeaderBoard) {
                    leaderboardInfo = LeaderboardInfo(
                        summary.showMyInfoInLeaderBoard,
                        summary.ranker,
                        questionsRepo.getUserName(),
                        rank = "--",
                        timeTaken = "Skipped",
                        userImage = questionsRepo.getUser().image
                    )
                }
                val statsCard = StatResultCard(
                    R.string.live_poll_result_stat_skip,
                    questionsRepo.getUserName(),
                    R.drawable.ic_smile
                )
                mcqResult.postValue(
                    Event(
                        NumericalResultState(
                            resultCard = statsCard,
                            audienceStatsChart = audienceStatsChart,
                            leaderboardInfo = leaderboardInfo
                        )
                    )
                )
            }
        }
    }

    fun setOngoingQuestion(question: OngoingQuestion) {
        // Uses value rather than postValue, so callers must be on the main thread.
        ongoingQuestion.value = Event(question)
    }

    /**
     * After the repository's commentary delay, posts the follow-up for the question type: scored
     * mcq options, the numerical leaderboard, mamcq options, or the yes/no answer. Timers are
     * added without clearing first, so when several are pending the first to fire clears the rest.
     * An unknown type only clears.
     */
    private fun scheduleStatsLoad(qType: String) {
        val delay = questionsRepo.getCommentaryTimeMillis()
        statsTimer.add(
                Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {

                        when (qType) {
                            "mcq", "prinoVexMcq" -> {
                                mcqOptions.postValue(Event(scoredOptions))
                            }
                            "numerical", "prinoVexNumerical" -> {
                                leaderboardShown.postValue(Event(true))
                            }
                            "mamcq", "prinoVexMamcq" -> {
                                mamcqOptions.postValue(Event(pollOptions))
                            }
                            "prinoVex" -> {
                                answerVisible.postValue(Event(true))
                            }
                            else -> {
                                statsTimer.clear()
                                return@subscribe
                            }
                        }
                        statsTimer.clear()
                    }
        )
    }

    /**
     * Fire-and-forget load; failures are recorded but raise no UI event.
     */
    fun fetchQuestionsFromDb(entityId: String) {
        viewModelScope.launch(entityExceptionHandler) {
            questionsRepo.loadPollQuestionFromDb(entityId)
        }
    }

    /**
     * Toggles one option of a multi-answer question, matched by prompt. A checked option becomes
     * an unchecked copy of clickedAnswer, and an unchecked one is replaced by clickedAnswer as
     * given. The result is posted and written back to currentQuestion so that submitMamcqAnswers
     * sees the checks. After a mamcq submission, answerLocked makes it only show the notice.
     */
    fun selectOption(clickedAnswer: Option) {
        if (!answerLocked) {
            val options = currentQuestion?.en?.options?.toMutableList()
            options?.forEachIndexed { index, option ->
                if (options[index].prompt == clickedAnswer.prompt) {
                    if (options[index].isChecked)
                        options[index] = clickedAnswer.copy(isChecked = false)
                    else options[index] = clickedAnswer
                }
            }
            mamcqOptionsData?.postValue(Event(options?.let { OptionsState(it) }))
            currentQuestion?.en?.options = options
        } else {
            alreadySubmittedMessage.value = Event(R.string.live_poll_already_submitted)
        }
    }

    /**
     * Single-answer selection: the clicked option is stored as given, and every other option is
     * unchecked and disabled. It does not check answerLocked.
     */
    fun updateAnswerOptions(clickedAnswer: Option) {
        val options = currentQuestion?.en?.options?.toMutableList()
        options?.forEachIndexed { index, option ->
            if (options[index].prompt == clickedAnswer.prompt) {
                options[index] = clickedAnswer
            } else {
                options[index] = options[index].copy(isChecked = false, isDisabled = true)
            }
        }
        mcqOptionsData?.postValue(Event(options?.let { OptionsState(it) }))
        currentQuestion?.en?.options = options
    }

    @Synchronized
    fun submitAnswer(qid: Int, answer: String? = null, mamacqAnswer: List<String> = emptyList()) {
        isAnswerInProgress = true
        try {
            viewModelScope.launch(submitExceptionHandler) {
                val question = currentQuestion ?: return@launch
                // answer carries mcq and numerical responses, and mamacqAnswer carries the prompts
                // of a multi-answer response.
                submittedAnswer = SubmittedAnswer(answer, qid, mamacqAnswer)
                val result = questionsRepo.submitAnswer(
                    question,
                    submittedAnswer,
                    parentId,
                    parentType,
                    lessonId,
                    entityId
                )
                // Both submitted events are posted once the repository call returns, whatever its
                // result.
                answerSubmittedEvent.postValue(Event(true))
                answerSubmittedSignal.postValue(Event(true))
                // && binds tighter than ||, so a numerical answer locks only when the repository
                // returns true, while mamcq and prinoVexMamcq answers lock whatever the result.
                // Mcq answers never set answerLocked here.
                if (result == true && question.type.equals("numerical", ignoreCase = true)
                    || question.type.equals("mamcq", ignoreCase = true)
                    || question.type.equals("prinoVexMamcq", ignoreCase = true)
                ) {
                    answerLocked = true
                    // Set with value rather than postValue, which works because viewModelScope
                    // runs on the main dispatcher.
                    alreadySubmittedMessage.value = Event(R.string.answer_submitted)
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Sends the prompts of all checked options, with the argument as qid; when nothing is checked
     * it returns without an error message.
     */
    fun submitMamcqAnswers(option: Int) {
        val answer =
            currentQuestion?.en?.options?.filter { it.isChecked }?.mapNotNull { it.prompt }?.toList()
                ?: emptyList()
        if (answer.isNotEmpty())
            submitAnswer(
                option,
                mamacqAnswer = answer
            )
    }

    /**
     * Sends the first checked option's prompt; with none checked nothing is sent and no message is
     * shown.
     */
    fun submitMcqAnswer(option: Int) {
        val answer =
            currentQuestion?.en?.options?.filter { it.isChecked }?.mapNotNull { it.prompt }
                ?: emptyList()
        if (answer.isNotEmpty())
            submitAnswer(option, answer[0])
    }

    /**
     * Only an empty string is rejected with the please-enter-answer message; whitespace is sent as
     * is.
     */
    fun submitNumericalAnswer(answer: String, option: Int) {
        if (answer.isNotEmpty())
            submitAnswer(
                option, answer
            )
        else {
            emptyAnswerError.value = R.string.please_enter_answer
        }
    }

    /**
     * Disposes every timer and stops the repository listeners started in startEntityPolling, so no
     * timer or listener posts after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        bindingsDisposable.clear()
        statsTimer.clear()
        questionsRepo.stopListening()
        submitTimer.clear()
        liveTimer.clear()
        promotionTimer.clear()
    }

    /**
     * Without an entityId nothing is queued. The worker runs only while the network is connected.
     * REPLACE under the fixed name "SYNC_LIVE_POLL" keeps at most one such request queued, with
     * the newest input data.
     */
    fun scheduleSyncWork() {
        val moduleId = entityId ?: return
        val data = Data.Builder().putString("moduleId", moduleId)
            .putString("lessonId", lessonId)
            .putString(
                "parentId", parentId
            ).putString("parentType", parentType).build()

        val constraints =
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val uploadWorkRequest =
            OneTimeWorkRequest.Builder(SyncLivePollingSubmittedAnswersWorker::class.java)
                .setInputData(data).setConstraints(constraints).build()
        WorkManager.getInstance(context).enqueueUniqueWork(
            "SYNC_LIVE_POLL", ExistingWorkPolicy.REPLACE, uploadWorkRequest
        )
    }

    /**
     * Sets currentQuestion before branching, so even an unrecognised type becomes current; it just
     * starts no countdown and posts no event. Types are compared ignoring case. A question without
     * a duration shows but never reaches the end-of-countdown summary.
     */
    private fun showQuestion(pollQuestion: Que?) {
        pollQuestion ?: return
        currentQuestion = pollQuestion
        when {
            pollQuestion.type.equals("numerical", ignoreCase = true) || pollQuestion.type.equals("prinoVexNumerical", ignoreCase = true) -> {
                pollQuestion.duration?.let { startCountdown(it.toInt()) }
                numericalQuestion.postValue(Event(pollQuestion))
                answerLocked = false
            }
            pollQuestion.type.equals("mcq", ignoreCase = true) || pollQuestion.type.equals("prinoVexMcq", ignoreCase = true) -> {
                // The options state is reset before the new question is posted, so
                // scheduleFirebaseTimer does not score the previous question's options.
                mcqOptionsData?.postValue(Event(null))
                pollQuestion.duration?.let { startCountdown(it.toInt()) }
                mcqQuestion.postValue(Event(pollQuestion))
            }
            pollQuestion.type.equals("mamcq", ignoreCase = true) || pollQuestion.type.equals("prinoVexMamcq", ignoreCase = true) -> {
                mamcqOptionsData?.postValue(Event(null))
                pollQuestion.duration?.let { startCountdown(it.toInt()) }
                answerLocked = false
                mamcqQuestion.postValue(Event(pollQuestion))
            }

            pollQuestion.type.equals("prinoVex", ignoreCase = true) -> {
                // Only yes/no polls are shown
                val isYes = pollQuestion.en?.options?.get(0)?.value?.equals("yes", ignoreCase = true) == true
                if (isYes) {
                    val isNo = pollQuestion.en?.options?.get(1)?.value?.equals("no", ignoreCase = true) == true
                    if (isNo) {
                        // Only a poll whose first two options read yes and no, in that order, gets
                        // a countdown and is shown; any other yes/no-style poll is ignored.
                        pollQuestion.duration?.let { startCountdown(it.toInt()) }
                        singleQuestion.postValue(Event(pollQuestion))
                    }
                }
            }
        }
    }

    /**
     * Converts seconds to milliseconds and ticks every millisecond. Example: 30 seconds gives
     * delay 30000; tick 0 posts (30, 0), and tick 29000 ends the question and posts its last tick
     * as (1, 29000). A duration of 0 emits nothing, and 1 ends on the first tick.
     */
    private fun startCountdown(duration: Int) {
        val delay = (duration * 1000).toLong()
        remainingTime.postValue(delay)
        // Clearing first means a new question always replaces the previous question's countdown.
        liveTimer.clear()
        liveTimer.add(Observable.interval(0, 1, TimeUnit.MILLISECONDS)
            .take(delay)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                val tick = it.toInt()
                // Stopping the timer, locking and posting the type event happen one second before
                // the full duration, in this order, because postQuestionTypeEvent clears the
                // currentQuestion that startAnswerLock reads.
                if (it == delay - 1000) {
                    liveTimer.clear()
                    countdownEnd.postValue(true)
                    startAnswerLock()
                    postQuestionTypeEvent()
                }
                val remaining = (delay - it) / 1000
                timerTick.postValue(Pair(remaining, tick))
            })
    }

    /**
     * The local named entityId holds the current question's id; scheduleFirebaseTimer receives it
     * alongside the entityId property.
     */
    private fun startAnswerLock() {
        val entityId = currentQuestion?.id
        if (entityId != null) {
            scheduleFirebaseTimer(entityId)
        }
    }

    /**
     * Posts answerSubmittedEvent, fetches the question summary, and sends it to the handler for
     * its qType, compared case-sensitively. A null summary matches no branch. mcq and mamcq prefer
     * the options already held in LiveData and fall back to the repository. When neither has
     * options, the last scored list is posted instead.
     */
    private fun scheduleFirebaseTimer(entityId: String) {
        viewModelScope.launch(loadExceptionHandler) {
            answerSubmittedEvent.postValue(Event(true))
            val pollQuestionSummary = questionsRepo.fetchEntityQuestionSummary(
                entityId, parentId, parentType, lessonId, this@LivePollingViewModel.entityId
            )
            if (pollQuestionSummary?.qType.equals("mcq") || pollQuestionSummary?.qType.equals("prinoVexMcq")) {
                val options = mcqOptionsData?.value?.peekContent()?.options
                    ?: if (pollQuestionSummary != null) {
                        questionsRepo.getMcqOptions(entityId, pollQuestionSummary, isLiveEntity)
                    } else null
                if (options != null) {
                    handleMcqSummary(pollQuestionSummary, options)
                    pollQuestionSummary?.qType?.let { scheduleStatsLoad(it) }
                } else {
                    mcqOptions.postValue(Event(scoredOptions))
                }
            } else if (pollQuestionSummary?.qType.equals("mamcq") || pollQuestionSummary?.qType.equals("prinoVexMamcq")) {
                val options = mamcqOptionsData?.value?.peekContent()?.options
                    ?: if (pollQuestionSummary != null) {
                        questionsRepo.getMamcqOptions(entityId, pollQuestionSummary, isLiveEntity)
                    } else null
                if (options != null) {
                    handleMamcqSummary(pollQuestionSummary, options)
                    pollQuestionSummary?.qType?.let { scheduleStatsLoad(it) }
                } else {
                    mamcqOptions.postValue(Event(pollOptions))
                }
            } else if (pollQuestionSummary?.qType.equals("numerical") || pollQuestionSummary?.qType.equals("prinoVexNumerical")) {
                // Numerical summaries need no option list, so they go straight to scoring and then
                // to the commentary timer.
                handleNumericalSummary(pollQuestionSummary)
                pollQuestionSummary?.qType?.let { scheduleStatsLoad(it) }
            } else if (pollQuestionSummary?.qType.equals("prinoVex")) {
                // For yes/no polls the commentary timer is started inside handleStatsSummary, and
                // only when the stats are non-empty.
                handleStatsSummary(pollQuestionSummary)
            }
        }
    }

    /**
     * Looks up the repository's stored question for time and shows it directly, skipping the
     * pending step that handleQuestionReceived uses in live mode.
     */
    fun onQuestionFetched(time: Long?) {
        val localQuestion = questionsRepo.getLiveQuestionInfos(time)
        showQuestion(localQuestion)
    }

}
