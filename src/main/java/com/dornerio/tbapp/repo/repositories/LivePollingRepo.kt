/*
 * Runs a live classroom poll for one entity. It watches Firebase Realtime Database nodes under
 * "livepolling-<entityId>" for the newest published question, a promotion and a leaderboard, and
 * fetches question content and answer summaries through MasterclassApi2. When the question
 * listener accepts a question, showQuestionOnly fetches it and buildCurrentQue turns it into a
 * Que. An RxJava timer then hands that Que to the FirebaseListener after the question's wait time
 * plus a buffer. For playback, getEntityAndQuestionInfo or the local poll DAO fill
 * liveQuestionInfos, and findQuestionAtTime matches the playback second against each question's
 * start time. The fetchedFromDb flag decides whether answers are stored locally or sent to the
 * server, and whether summaries are served from cache.
 */
package com.dornerio.tbapp.repo.repositories

import android.util.Log
import app.network.api.MasterclassApi2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.course.CourseModuleDetailsData
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.liveClassPolling.Option
import com.dornerio.tbapp.models.liveClassPolling.Que
import com.dornerio.tbapp.models.liveClassPolling.db.PrinoVexQuestion
import com.dornerio.tbapp.models.liveClassPolling.db.SubmittedPrinoVexQuestions
import com.dornerio.tbapp.models.liveClassPolling.errors.APIError
import com.dornerio.tbapp.models.liveClassPolling.errors.FirebaseListenerError
import com.dornerio.tbapp.models.liveClassPolling.firebase.PublishedQuestion
import com.dornerio.tbapp.models.liveClassPolling.leaderboard.ClassLeaderBoardResponse
import com.dornerio.tbapp.models.liveClassPolling.leaderboard.LB
import com.dornerio.tbapp.models.liveClassPolling.request.SubmittedAnswer
import com.dornerio.tbapp.models.liveClassPolling.summary.EntityQuestionSummaryResponse
import com.dornerio.tbapp.models.liveClassPolling.summary.PrinoVexSummary
import com.dornerio.tbapp.models.liveClassPolling.summary.Ranker
import com.dornerio.tbapp.models.liveClassPolling.summary.StudentsDetail
import com.dornerio.tbapp.models.masterclassmodule.promotion.MasterclassPromotion
import com.dornerio.tbapp.models.masterclassmodule.promotion.MasterclassPromotionDetails
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.models.stateHandling.course.response.LiveQuestionInfo
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import firebase.FirebaseUtil
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.FirebaseListener
import util.StringUtils
import java.util.concurrent.TimeUnit

/**
 * All session state lives in plain vars that are read and written from Firebase callbacks,
 * GlobalScope coroutines and RxJava timer threads; only findQuestionAtTime takes the instance
 * lock.
 */
class LivePollingRepo : BaseRepository() {
    /**
     * entityId, parentId and parentType are set by startListening; questionListener fetches a
     * question only when these and lessonId are all non-null.
     */
    private var entityId: String? = null
    private var parentId: String? = null
    private var parentType: String? = null
    private var liveQuestionInfos: MutableList<LiveQuestionInfo>? =
        null//stores all the question id and their info in sequence for a lesson
    private var questions: List<Que?>? = null//stores all the questions for the lesson

    /**
     * Root reference; every listener path below is built as child "livepolling-<entityId>" of it.
     */
    private var firebaseDb: DatabaseReference = FirebaseUtil.getDatabaseReference()
    private var firebaseListener: FirebaseListener<Que>? = null
    /**
     * Local store for lesson question rows and for submissions made while replaying from the
     * database.
     */
    private var pollDao = AppDatabase.getInstance().pollDao()
    private var pollQuestion: PrinoVexQuestion? = null
    private var summaries: List<PrinoVexSummary?>? = null
    private var moduleDetails: CourseModuleDetailsData? = null
    /**
     * Receives the module response in getEntityAndQuestionInfo so other screens can read it from
     * getCacheHolder.
     */
    private val cacheHolder: CourseVideoRepo = CourseVideoRepo()
    private var classId: String? = null
    private val api = getRetrofit().create(MasterclassApi2::class.java)
    /**
     * Each query or reference is kept together with its listener so stopListening and a repeat
     * registration can detach the exact pair.
     */
    private var firebaseQuery: Query? = null
    private var leaderBoardRef: DatabaseReference? = null
    private var leaderBoardListener: ValueEventListener? = null
    private var promoRef: DatabaseReference? = null
    private var promoListener: ValueEventListener? = null
    /**
     * Stays false until the first question arrives; questionListener uses it to drop one stale
     * question on attach and to accept every later one.
     */
    private var pollStarted: Boolean = false
    /**
     * One set shared by promotion and question timers; clear() in showQuestionOnly and
     * scheduleFirebaseTimer disposes every timer in it, a pending promotion included.
     */
    private val disposables = CompositeDisposable()
    /**
     * Catches uncaught failures from the GlobalScope launch in showQuestionOnly and only prints
     * them.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }
    /**
     * The three remote-config values are strings parsed by the getters below; an empty string
     * selects each getter's default.
     */
    private var analysisTime = ""
    private var waitTimeBuffer = ""
    private var commentaryTime = ""
    /**
     * Copies saved by buildCurrentQue; updateStats writes them back into a question info when a
     * call carries no recorded answer.
     */
    private var currentQue: Que? = null
    private var currentSummary: PrinoVexSummary? = null
    private var lessonId: String? = null
    /**
     * Holds at most one entry, the latest published question; showQuestionOnly clears it before
     * adding.
     */
    private var questionInfoList: MutableList<LiveQuestionInfo>? = null
    /**
     * Set to true by getLivePollingQuestionsInfoFromDatabase and never reset here; once true,
     * submitAnswer stores answers locally and summary lookups can use the cached infos.
     */
    private var fetchedFromDb: Boolean = false

    /**
     * Remote config is read once at construction, so later config updates do not reach this
     * instance.
     */
    init {
        commentaryTime = RemoteConfigManager.getInstance().prinoVexCommentaryTime
        waitTimeBuffer = RemoteConfigManager.getInstance().prinoVexWaitTimeBuffer
        analysisTime = RemoteConfigManager.getInstance().prinoVexAnalysisTime
    }


    /**
     * Falls back to an empty string when the stored student has no name.
     */
    fun getStudentName(): String = MySharedPreferences.buildStudentFromPrefs().name ?: ""
    /**
     * Only one leaderboard listener is live at a time: the previous one is removed before the new
     * reference is built. Every change to the "lb" node is delivered, and null snapshots are
     * skipped.
     */
    fun listenLeaderBoard(
        entityId: String,
        firebaseListener: FirebaseListener<LB>
    ) {
        leaderBoardListener?.let { leaderBoardRef?.removeEventListener(it) }
        leaderBoardRef = firebaseDb.child("livepolling-$entityId").child("lb")
        leaderBoardListener = leaderBoardRef?.addValueEventListener(
            object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    snapshot.getValue(LB::class.java)?.let {
                        firebaseListener.onSuccess(it)
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    firebaseListener.onError(FirebaseListenerError(error.message))
                }
            }
        )
    }

    suspend fun getMasterclassPromotionDetails(
        entityId: String
    ): MasterclassPromotionDetails? {
        return api?.getMasterclassPromotionDetails(entityId)
    }

    /**
     * Stores the lesson identifiers that questionListener needs, then registers the promotion
     * listener and the question listener. It can be called again for a new entity; both listeners
     * are detached from their old paths first.
     */
    fun startListening(
        _entityId: String,
        _parentId: String,
        _parentType: String,
        _lessonId: String,
        _firebaseListener: FirebaseListener<Que>,
        promotionCallback: (MasterclassPromotion) -> Unit
    ) {
        parentId = _parentId
        entityId = _entityId
        lessonId = _lessonId
        parentType = _parentType
        firebaseListener = _firebaseListener
        // A fresh list, so a question from an earlier session cannot be found by getOptionsByMo or
        // getOptionsByMamo.
        questionInfoList = mutableListOf()
        promoListener?.let { promoRef?.removeEventListener(it) }
        promoRef = firebaseDb.child("livepolling-$entityId").child("promo")
        // Each change to the "promo" node schedules a new callback after promo.wt seconds. A
        // missing value is ignored, and cancellation is swallowed.
        promoListener = promoRef?.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val promo = snapshot.getValue(MasterclassPromotion::class.java)
                    if (promo != null) {
                        scheduleMasterclassPromotion(promo, promo.wt, promotionCallback)
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                }
            })
        // Only the latest question node is watched. Removing from the previous query before adding
        // keeps questionListener from being registered more than once when startListening runs again.
        firebaseQuery?.removeEventListener(questionListener)
        firebaseQuery = firebaseDb.child("livepolling-$entityId").child("ques").limitToLast(1)
        firebaseQuery?.addChildEventListener(questionListener)
    }


    /**
     * Picks the summary source. The remote path runs when the cache is not from the database and
     * the module is live or unknown (isLiveNow true or null); otherwise the cached infos are
     * searched. Example: after a database load, with non-null infos, the cached summary for qid is
     * returned. A live session with a null entityId returns null.
     */
    suspend fun getEntityQuestionSummary(
        qid: String,
        parentId: String,
        parentType: String,
        lessonId: String,
        entityId: String?
    ): PrinoVexSummary? {
        var summaryResponse: EntityQuestionSummaryResponse? = null
        var fetchedRemotely = false
        if (liveQuestionInfos == null || !fetchedFromDb) {
            // "!= false" treats both true and null as live, so a missing moduleDetails also goes
            // remote.
            if (moduleDetails?.entity?.isLiveNow != false) {
                fetchedRemotely = true
                entityId?.let {
                    summaryResponse = getEntityQuestionSummaryFromRemote(qid, it, parentId, parentType, lessonId)
                } ?: return null
            }
        }

        if (!fetchedRemotely) {
            val data = withContext(getIoDispatcher()) {
                liveQuestionInfos?.filter {
                    it.qid.equals(qid)
                }
            }
            if (!data.isNullOrEmpty()) {
                return data.first().summary
            }
            return null
        } else {
            // Only the first summary of the response is used.
            val summaryList = summaryResponse?.data?.prinoVexSummary
            if (!summaryList.isNullOrEmpty()) {
                val summary = summaryList.first()
                val rankerList = summary?.ranker

                // A null ranker list leaves both flags untouched. An empty list hides the
                // leaderboard. Otherwise the student's own row is shown separately only when their
                // id is absent: rankers with sids [a, b] and student c give
                // showMyInfoInLeaderBoard = true.
                if (rankerList != null) {
                    if (rankerList.isEmpty()) {
                        summary.showLeaderBoard = false
                    } else {
                        val currentStudent = summary.studentsDetail?.firstOrNull()?.id
                        summary.showLeaderBoard = true
                        var hasRanked = false
                        for (rank in rankerList) {
                            if (rank.sid == currentStudent) {
                                hasRanked = true
                                break
                            }
                        }
                        summary.showMyInfoInLeaderBoard = !hasRanked
                        // assign colors for top 3 rankers
                        summary.ranker = assignRankColors(rankerList)
                    }
                }
                return summary
            }
            return null
        }
    }

    /**
     * A null qid is sent as an empty string; getEntityAndQuestionInfo passes null to request
     * summaries for the whole lesson.
     */
    private suspend fun getEntityQuestionSummaryFromRemote(
        qid: String?,
        entityId: String,
        parentId: String,
        parentType: String,
        lessonId: String
    ) = withContext(getIoDispatcher()) {
        api?.getQuestionSummary(entityId, qid.orEmpty(), parentId, parentType, lessonId)
    }

    /**
     * The flag is set before the read, so fetchedFromDb is true even when no row matches;
     * liveQuestionInfos and classId then become null.
     */
    suspend fun getLivePollingQuestionsInfoFromDatabase(qid: String): PrinoVexQuestion? {
        fetchedFromDb = true
        pollQuestion = withContext(getIoDispatcher()) {
            pollDao.getQuestion(qid)
        }
        liveQuestionInfos = pollQuestion?.questionList
        classId = pollQuestion?.classId
        return pollQuestion
    }

    fun setPollStarted(isStarted: Boolean) {
        pollStarted = isStarted
    }

    /**
     * Replays every locally stored submission of userId to the server and skips rows whose
     * submittedAnswer is null. The per-item server responses are not examined, so any call that
     * completes without throwing yields true. An API exception propagates to the caller.
     */
    suspend fun submitAnswers(
        userId: String?,
        classId: String?,
        token: String?,
        marketId: String?
    ): Boolean? {
        if (userId == null) {
            return null
        }

        val questions = pollDao.getSubmittedQuestions(userId)
        coroutineScope {
            for (submittedQuestion in questions) {
                api?.submitAnswer(userId, submittedQuestion.questionId, submittedQuestion.submittedAnswer ?: continue, classId.orEmpty(), token.orEmpty(), marketId.orEmpty())

            }

        }
        return true

    }

    /**
     * Updates the local counts first, whenever a marked option exists. In database mode the answer
     * is stored for a later submitAnswers and true is returned. In live mode a missing user id or
     * qid returns null, a missing answer returns false, and otherwise the server's success flag is
     * returned.
     */
    suspend fun submitAnswer(
        que: Que,
        submittedAnswer: SubmittedAnswer?,
        classIdParam: String?,
        token: String?,
        marketId: String?,
        userId: String?
    ): Boolean? {
        var classId = classIdParam
        val qid = que.id

        // update the current question list
        submittedAnswer?.markedOption?.let { mamo ->
            updateStats(que, true, mamo)

        }
        if (fetchedFromDb) {
            this.classId?.let { classId = it }
            if (submittedAnswer == null) {
                return false
            }

            withContext(getIoDispatcher()) {
                pollDao.insertSubmittedQuestion(SubmittedPrinoVexQuestions(qid.orEmpty(), submittedAnswer.mo, userId.orEmpty(), submittedAnswer))
            }

            return true
        } else {
            if (userId == null) {
                return null
            }
            if (qid == null) {
                return null
            }
            if (submittedAnswer == null) {
                return false
            }
            val response = withContext(getIoDispatcher()) {
                api?.submitAnswer(userId, qid, submittedAnswer, classId.orEmpty(), token.orEmpty(), marketId.orEmpty())
            }
            return response?.success
        }
    }

    /**
     * Deletes every stored poll question row.
     */
    private suspend fun clearPollQuestions() {
        pollDao.deleteAll()
    }

    /**
     * Detaches all three Firebase listeners and resets pollStarted, so the next first question
     * goes through the stale check again. Pending timers keep running until stopClearDisposables.
     */
    fun stopListening() {
        pollStarted = false
        firebaseQuery?.removeEventListener(questionListener)
        promoListener?.let { promoRef?.removeEventListener(it) }
        leaderBoardListener?.let { leaderBoardRef?.removeEventListener(it) }
    }

    fun isPollStarted() = pollStarted
    /**
     * After dispose, RxJava's CompositeDisposable disposes anything added later at once, so no
     * timer scheduled after this call fires.
     */
    fun stopClearDisposables() {
        disposables.dispose()
    }

    /**
     * With limitToLast(1), onChildAdded fires once for the current last child when the listener
     * attaches, and again for each newly published question.
     */
    private val questionListener = object : ChildEventListener {
        override fun onCancelled(error: DatabaseError) {
            firebaseListener?.onError(FirebaseListenerError(error.message))
        }

        override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
            val publishedQuestion = snapshot.getValue(PublishedQuestion::class.java)
            Log.d("VIDEO_DIFF", "publishedQstn = $publishedQuestion")

            // Current epoch seconds minus ten. At 100,000 ms this gives 90, so a first question
            // with pt 85 counts as stale and is skipped.
            val onlineTime = (System.currentTimeMillis() - 10 * 1000).div(1000)
            Log.d("EPOCH_TIME", onlineTime.toString())

            if (publishedQuestion != null) {
                // if recieved out of time question then it is not correct to display it
                if (onlineTime > publishedQuestion.pt.toLong() && !pollStarted) {
                    pollStarted = true
                    return
                }
                // if currently polling and received another question, show it
                else if (pollStarted) {
                    // The error callback only sets pollStarted, which is already true here.
                    if (entityId != null && parentId != null && parentType != null && lessonId != null) {
                        showQuestionOnly(entityId!!, publishedQuestion, parentId!!, parentType!!, lessonId!!) { error: APIError? ->
                            // consume
                            pollStarted = true

                        }
                    }
                    // if no question is being polled then show the polled or 1st question
                } else {
                    pollStarted = true
                    if (entityId != null && parentId != null && parentType != null && lessonId != null) {
                        showQuestionOnly(entityId!!, publishedQuestion, parentId!!, parentType!!, lessonId!!) { error: APIError? ->
                            // consume
                            pollStarted = true
                        }
                    }

                }
            }
        }

        override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
        }

        override fun onChildRemoved(snapshot: DataSnapshot) {
            Log.d("onChildRemoved", snapshot.toString())

        }

        override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
        }

    }

    /**
     * Observable.timer emits once after delayInSec seconds on an RxJava background thread. The
     * callback runs on completion, not on the main thread.
     */
    private fun scheduleMasterclassPromotion(
        promo: MasterclassPromotion,
        delayInSec: Long,
        promotionCallback: (MasterclassPromotion) -> Unit
    ) {
        // Captured so the completion block can remove its own disposable; it is assigned by also
        // right after subscribe returns.
        var timer: Disposable? = null
        disposables.add(
            Observable.timer(delayInSec, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Log.d("FIREBASE_WT", (it).toString())
                }, {
                    Log.d("FIREBASE_EXP", it.message.toString())
                }, {
                    promotionCallback(promo)
                    // Only this finished timer leaves the shared set; a question timer still pending keeps running.
                    timer?.let { disposables.delete(it) }
                }).also { timer = it }
        )
    }

    fun getParentId(): String? {
        return parentId
    }

    fun getParentType(): String? {
        return parentType
    }

    /**
     * Loads the entity, caches it, and sets liveQuestionInfos from its liveQuestionInfo list. It
     * then fetches all those questions and the lesson-wide summaries and attaches both to each
     * info by qid. With fetchRemoteSummary true, it fetches the summaries again and saves the
     * infos to the database.
     */
    suspend fun getEntityAndQuestionInfo(
        entityId: String,
        fetchRemoteSummary: Boolean,
        parentId: String,
        parentType: String,
        lessonId: String,
    ): CourseModuleResponse? {
        noop(entityId)
        val entityResponse = withContext(getIoDispatcher()) {
            api?.getVideo(entityId, parentId, parentType, lessonId)
        }
        if (entityResponse != null) {
            cacheHolder.setModuleDetails(entityResponse)
        }

        moduleDetails = entityResponse?.data
        // set all the question info already available from entity for a lesson
        liveQuestionInfos = entityResponse?.data?.entity?.liveQuestionInfo
        // The ids are joined by StringUtils.listToString into the single string the questions
        // endpoint takes.
        val questionIds = liveQuestionInfos?.map { it.qid }
        val qids = questionIds?.let { StringUtils.listToString(it) }

        if (qids != null) {
            setQuestions(withContext(getIoDispatcher()) {
                api?.getQuestions(entityId, qids, parentId, parentType, lessonId)?.data?.ques
            })
        }

        val summaryResponse = withContext(getIoDispatcher()) {
            getEntityQuestionSummaryFromRemote(null, entityId, parentId, parentType, lessonId)
        }

        // set summaries
        summaries = summaryResponse?.data?.prinoVexSummary

        // map all the summary for a lesson to question info to track student answer state
        liveQuestionInfos?.forEach { questionInfo ->
            summaries?.forEach {
                if (questionInfo.qid == it?.qid) {
                    questionInfo.summary = it
                }

            }
        }
        // map all the questions for a lesson to question info
        liveQuestionInfos?.forEach { questionInfo ->
            questions?.forEach {
                if (questionInfo.qid == it?.id) {
                    questionInfo.que = it?.copy(duration = questionInfo.duration)
                }

            }
        }

        // Without the remote summary, nothing is written to the database.
        if (!fetchRemoteSummary) {
            return entityResponse
        }

        val examSummaryResponse =
            getEntityQuestionSummaryFromRemote(null, entityId, parentId, parentType, lessonId)
        saveQuestionsToDb(
            parentId,
            entityId,
            getLiveQuestionInfos(),
            examSummaryResponse?.data?.prinoVexSummary,
            parentType,
            lessonId
        )
        return entityResponse
    }

    /**
     * The caller passes parentId as classId. Summaries are attached to the infos by qid, in place,
     * before one PrinoVexQuestion row holding the whole list is inserted. A null list saves
     * nothing.
     */
    private suspend fun saveQuestionsToDb(
        classId: String,
        entityId: String,
        liveQuestionInfos: MutableList<LiveQuestionInfo>?,
        prinoVexSummary: List<PrinoVexSummary?>?,
        parentType: String,
        lessonId: String
    ) {
        liveQuestionInfos?.forEach { questionInfo ->
            prinoVexSummary?.forEach {
                if (questionInfo.qid == it?.qid) {
                    questionInfo.summary = it
                }
            }
        }
        if (liveQuestionInfos != null) {
            withContext(getIoDispatcher()) {
                pollDao.insertQuestion(
                    PrinoVexQuestion(
                        entityId, liveQuestionInfos, classId, parentType, lessonId
                    )
                )
            }
        }
    }

    /**
     * Uses only the first info. Its options are rebuilt from just prompt and value and written
     * back into the stored question, so fields set earlier on those options are replaced. Copies
     * of the question and summary go to currentQue and currentSummary. The returned copy carries
     * the info's duration and publishedQuestion. A null or empty list gives null.
     */
    private fun buildCurrentQue(liveQuestionInfoList: List<LiveQuestionInfo>?): Que? {
        liveQuestionInfoList?.let {
            if (it.isNotEmpty()) {
                val questionInfo = it[0]
                Log.d("GOT_ANSWER", questionInfo.toString())
                val newOptionList = mutableListOf<Option>()
                questionInfo.que?.en?.options?.forEach { option ->
                    newOptionList.add(Option(option.prompt, option.value))
                }
                questionInfo.que?.en?.options?.let {
                    questionInfo.que?.en?.options = newOptionList
                }
                currentSummary = questionInfo.summary?.copy()
                currentQue = questionInfo.que?.copy()
                return questionInfo.que?.copy(
                    duration = questionInfo.que?.duration,
                    publishedQuestion = questionInfo.publishedQuestion
                )
            }
        }

        return null
    }

    /**
     * Requests the questions for one qid, sent as an empty string when null, and returns the
     * response's ques list.
     */
    private suspend fun getEntityQuestions(
        entityId: String,
        qids: String?,
        qid: String?,
        parentId: String,
        parentType: String,
        lessonId: String,
        onError: ((APIError) -> Unit)
    ): List<Que?>? {

        val questionPollingResponse = withContext(getIoDispatcher()) {
            api?.getQuestions(entityId, qid.orEmpty(), parentId, parentType, lessonId)
        }
        return questionPollingResponse?.data?.ques
    }

    private suspend fun fetchEntityQuestionsWithoutId(
        entityId: String,
        qid: String?,
        parentId: String,
        parentType: String,
        lessonId: String,
        onError: ((APIError) -> Unit)
    ): List<Que?>? {

        return getEntityQuestions(entityId, null, qid, parentId, parentType, lessonId, onError)
    }

    /**
     * Runs in GlobalScope, so the work is not cancelled with any screen. It fetches the published
     * question and makes it the only entry of questionInfoList, with duration taken from
     * publishedQuestion.d. It then schedules delivery after the wait time. Any exception is sent
     * to Crashlytics and to onError, with type "NA" when it is thrown before the type is known.
     */
    private fun showQuestionOnly(
        entityId: String,
        publishedQuestion: PublishedQuestion,
        parentId: String,
        parentType: String,
        lessonId: String,
        onError: ((APIError) -> Unit)
    ) {

        var questionType : String? = null
        GlobalScope.launch(exceptionHandler) {
            try {
                val list = fetchEntityQuestionsWithoutId(entityId, publishedQuestion.qid, parentId, parentType, lessonId, onError)

                if (!list.isNullOrEmpty()) {
                    questionInfoList?.clear()
                    questionInfoList?.add(
                        LiveQuestionInfo(
                            qid = publishedQuestion.qid,
                            que = list[0]?.copy(duration = publishedQuestion.d),
                            startTime = publishedQuestion.st,
                            publishedQuestion = publishedQuestion
                        )
                    )
                    val currentQue = buildCurrentQue(questionInfoList)
                    questionType = currentQue?.type
                    currentQue?.let {
                        // Example: wt 20 with a buffer config of "5" gives a 25-second delay
                        // before onSuccess.
                        val waitTime = publishedQuestion.wt.plus(getWaitTimeBuffer())
                        // Cancels a still-pending earlier question so that only the newest one is
                        // delivered.
                        disposables.clear()
                        firebaseListener?.let {
                            scheduleFirebaseTimer(currentQue, waitTime, it)
                        }
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                onError(APIError(e.message ?: "showQuestionOnly-exception", publishedQuestion.qid, questionType ?: "NA"))
            }
        }
    }

    /**
     * Calls onSuccess with the question after waitTime seconds and then clears every timer in the
     * shared set. A timer error is reported to Crashlytics and to the listener as an APIError.
     */
    private fun scheduleFirebaseTimer(
        que: Que,
        waitTime: Long,
        firebaseListener: FirebaseListener<Que>
    ) {
        disposables.add(
            Observable.timer(waitTime, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Log.d("FIREBASE_WT", (it).toString())
                }, {
                    FirebaseCrashlytics.getInstance().recordException(it)
                    firebaseListener.onError(APIError(it.message ?: "startTimerTillWaitTime-error", que.id ?: "", que.type ?: ""))
                    Log.d("FIREBASE_EXP", it.message.toString())
                }, {
                    firebaseListener.onSuccess(que)
                    disposables.clear()
                })
        )
    }

    /**
     * Example: "3" gives 3000 ms and an empty string gives 2000; a non-numeric value throws
     * NumberFormatException.
     */
    fun getCommentaryTimeMillis(): Int {
        return if (commentaryTime.isNotEmpty()) {
            commentaryTime.toInt() * 1000
        } else {
            2000
        }
    }

    /**
     * Defaults to 10 seconds when the config is empty.
     */
    fun getAnalysisTimeSeconds(): Long {
        return if (analysisTime.isNotEmpty()) {
            analysisTime.toLong()
        } else {
            10
        }
    }

    /**
     * Defaults to no extra wait when the config is empty.
     */
    fun getWaitTimeBuffer(): Long {
        return if (waitTimeBuffer.isNotEmpty()) {
            waitTimeBuffer.toLong()
        } else {
            0
        }
    }

    suspend fun getClassLeaderBoard(
        paidStatus: String,
        classId: String,
        token: String,
        marketId: String
    ): ClassLeaderBoardResponse? {
        return api?.getLeaderboard(paidStatus, classId, token, marketId)
    }


    /**
     * Returns null while live data has not come from the database, unless the module is known not
     * to be live. Otherwise it matches whole seconds: 125,900 ms becomes 125, which selects an
     * info whose startTime is 125, whose publishedTime is valid and whose startTime is not 0.
     */
    @Synchronized
    fun findQuestionAtTime(millis: Long?): Que? {
        var returnQuestion: Que? = null
        millis?.let { time ->

            val timeInSecs = TimeUnit.MILLISECONDS.toSeconds(time)
            if (liveQuestionInfos == null || !fetchedFromDb) {
                if (moduleDetails?.entity?.isLiveNow != false) {
                    // This return leaves findQuestionAtTime itself, not just the let block.
                    return returnQuestion
                }
            }
            Log.d("TIME_SEC", timeInSecs.toString())

            val questionInfoListToSend = liveQuestionInfos?.filter {
                val startTime = it.startTime
                startTime?.toLong()?.equals(timeInSecs) == true && DateUtils.isValidServerDate(it.publishedTime) && it.startTime?.toLong() != 0L
            }

            returnQuestion = buildCurrentQue(questionInfoListToSend)
        }

        return returnQuestion
    }


    /**
     * Records one answer against the cached summary of the matching question. Counts change only
     * while studentsDetail is null, and the method then sets studentsDetail to a single entry with
     * mo = mamo, so repeated calls do not count the same student twice. Calls without a marked
     * answer restore the currentQue and currentSummary snapshots instead.
     */
    fun updateStats(que: Que, isAnswered: Boolean, mamo: String?) {
        liveQuestionInfos?.forEachIndexed { index, questionInfo ->
            if (questionInfo.qid.equals(que.id)) {
                if (mamo != null && isAnswered) {
                    questionInfo.que = que.copy(isAnswered = isAnswered)
                    val summary = questionInfo.summary
                    if (summary != null) {
                        val stats = summary.stats
                        val type = object : TypeToken<HashMap<String, Long>>() {}.type
                        // The stats are parsed as a map of option key to count, changed, and
                        // written back as a JSON tree.
                        val mutableMap = Gson().fromJson<HashMap<String, Long>>(stats, type).toMutableMap()

                        // prinoVex adds the key with 1 or increments it. mcq and prinoVexMcq
                        // increment. Numerical types count correct or incorrect. Any other type
                        // changes no count but still records the student.
                        if (summary.qType.equals("prinoVex", ignoreCase = true)) {
                            if (!mutableMap.containsKey(mamo)) {
                                if (questionInfo.summary?.studentsDetail == null) {
                                    mutableMap[mamo] = 1L
                                }
                            } else {
                                if (questionInfo.summary?.studentsDetail == null) {
                                    mutableMap[mamo] = (mutableMap[mamo] ?: 0L) + 1L
                                }
                            }
                        } else if (!summary.qType.equals("numerical", ignoreCase = true) && !summary.qType.equals("prinoVexNumerical", ignoreCase = true)) {
                            if (summary.qType.equals("mcq", ignoreCase = true) || summary.qType.equals("prinoVexMcq", ignoreCase = true)) {
                                if (questionInfo.summary?.studentsDetail == null) {
                                    mutableMap[mamo] = (mutableMap[mamo] ?: 0L) + 1L
                                }
                            }
                        } else {
                            // Example: range 10 to 20 with mamo "15" adds one to "correct", and
                            // "25" adds one to "incorrect". A non-numeric mamo or a missing range
                            // throws.
                            val mamoDouble = mamo.toDouble()
                            val rangeStart = summary.range?.start!!.toDouble()
                            val rangeEnd = summary.range?.end!!.toDouble()
                            if (rangeStart <= mamoDouble && mamoDouble <= rangeEnd) {
                                if (questionInfo.summary?.studentsDetail == null) {
                                    mutableMap["correct"] = (mutableMap["correct"] ?: 0L) + 1L
                                }
                            } else {
                                if (questionInfo.summary?.studentsDetail == null) {
                                    mutableMap["incorrect"] = (mutableMap["incorrect"] ?: 0L) + 1L
                                }

                            }
                        }

                        val jsonElement = Gson().toJsonTree(mutableMap)
                        summary.stats = jsonElement
                        summary.studentsDetail = mutableListOf()
                        summary.studentsDetail?.add(StudentsDetail(mo = mamo))
                    }

                } else {
                    questionInfo.que = currentQue
                    questionInfo.summary = currentSummary
                }
                // The info object is stored back at its own index in the list it came from.
                getLiveQuestionInfos()!![index] = questionInfo
            }

        }
    }

    fun getLiveQuestionInfos(): MutableList<LiveQuestionInfo>? {
        return liveQuestionInfos
    }

    fun getEntityId(): String? = entityId
    fun setModuleDetails(classData: CourseModuleDetailsData?) {
        moduleDetails = classData
    }

    fun getModuleDetails(): CourseModuleDetailsData? {
        return moduleDetails
    }

    fun getSummaries(): List<PrinoVexSummary?>? {
        return summaries
    }

    fun setSummaries(summary: List<PrinoVexSummary?>?) {
        summaries = summary
    }

    fun setQuestions(questions: List<Que?>?) {
        this.questions = questions
    }

    fun getQuestions(): List<Que?>? {
        return questions
    }

    fun setLiveQuestionInfos(liveQuestionInfos: MutableList<LiveQuestionInfo>?) {
        this.liveQuestionInfos = liveQuestionInfos
    }

    fun getCacheHolder(): CourseVideoRepo {
        return cacheHolder
    }

    fun getFirebaseListener(): FirebaseListener<Que>? {
        return firebaseListener
    }

    fun getStudent(): Student {
        return MySharedPreferences.buildStudentFromPrefs()
    }

    fun getQuestionInfoList(): MutableList<LiveQuestionInfo>? {
        return questionInfoList
    }

    fun getLessonId() = lessonId
    /**
     * Takes the info from questionInfoList for a live question, or from liveQuestionInfos for
     * playback. Each option whose prompt equals the student's single recorded answer (mo) is
     * marked checked. The stored options are changed in place and returned; without a recorded
     * answer they come back unchanged.
     */
    fun getOptionsByMo(quesId: String, summary: PrinoVexSummary, showQuestionsDirectly: Boolean): List<Option>? {
        var quesList: List<LiveQuestionInfo>? = null

        if (showQuestionsDirectly) {
            quesList = questionInfoList?.filter { it.qid.equals(quesId) }
        } else {
            quesList = liveQuestionInfos?.filter { it.qid.equals(quesId) }
        }

        var mo: String? = null
        if (!summary.studentsDetail.isNullOrEmpty()) {
            val studentName = summary.studentsDetail?.first()
            mo = studentName?.mo
        }
        var questionInfo: LiveQuestionInfo? = null

        if (!quesList.isNullOrEmpty()) {
            questionInfo = quesList.first()
        }
        if (mo != null
            && !quesList.isNullOrEmpty()
            && questionInfo != null
        ) {
            questionInfo.que?.en?.options?.forEach {
                if (it.prompt.equals(mo))
                    it.isChecked = true
            }
        }

        return questionInfo?.que?.en?.options
    }

    /**
     * Same lookup as getOptionsByMo, but the student's answer (mamo) is a list, so every option
     * whose prompt appears in it is marked checked.
     */
    fun getOptionsByMamo(quesId: String, summary: PrinoVexSummary, showQuestionsDirectly: Boolean): List<Option>? {
        var quesList: List<LiveQuestionInfo>? = null

        if (showQuestionsDirectly) {
            quesList = questionInfoList?.filter { it.qid.equals(quesId) }
        } else {
            quesList = liveQuestionInfos?.filter { it.qid.equals(quesId) }
        }

        var mamo: List<String>? = null
        if (!summary.studentsDetail.isNullOrEmpty()) {
            val studentName = summary.studentsDetail?.first()
            mamo = studentName?.mamo
        }
        var questionInfo: LiveQuestionInfo? = null

        if (!quesList.isNullOrEmpty()) {
            questionInfo = quesList.first()
        }
        if (mamo != null
            && !quesList.isNullOrEmpty()
            && questionInfo != null
        ) {
            questionInfo.que?.en?.options?.forEach {
                if (mamo.contains(it.prompt))
                    it.isChecked = true
            }
        }

        return questionInfo?.que?.en?.options
    }

    // The names the live-poll view model calls these by.
    fun getUserName(): String = getStudentName()

    fun getUser(): Student = getStudent()

    fun getPollDuration(): Int = getAnalysisTimeSeconds().toInt()

    /**
     * Drops the lesson's question data. Listeners, moduleDetails and fetchedFromDb are kept.
     */
    fun clearPollData() {
        liveQuestionInfos = null
        questions = null
        summaries = null
        questionInfoList?.clear()
    }

    /**
     * Always requests the remote summary, so the lesson is also written to the database.
     */
    suspend fun fetchEntityQuestions(entityId: String, parentId: String, parentType: String, lessonId: String) =
        getEntityAndQuestionInfo(entityId, true, parentId, parentType, lessonId)

    suspend fun fetchMasterclassPromotionDetails(entityId: String) = getMasterclassPromotionDetails(entityId)

    suspend fun loadPollQuestionFromDb(qid: String) = getLivePollingQuestionsInfoFromDatabase(qid)

    suspend fun fetchEntityQuestionSummary(qid: String, parentId: String, parentType: String, lessonId: String, entityId: String?) =
        getEntityQuestionSummary(qid, parentId, parentType, lessonId, entityId)

    fun getMcqOptions(quesId: String, summary: PrinoVexSummary, showQuestionsDirectly: Boolean) =
        getOptionsByMo(quesId, summary, showQuestionsDirectly)

    fun getMamcqOptions(quesId: String, summary: PrinoVexSummary, showQuestionsDirectly: Boolean) =
        getOptionsByMamo(quesId, summary, showQuestionsDirectly)

    /**
     * This overload takes a playback time and returns a question, unlike the no-argument getter of
     * the same name.
     */
    fun getLiveQuestionInfos(millis: Long?): Que? = findQuestionAtTime(millis)

    fun noop(str: String) {
        //noop
    }

    /**
     * Sets rank, colour and topper flags in place and returns the same list; lists of size 0 or
     * more than 3 are returned untouched. With three entries [A, B, C], A moves to the middle: the
     * result is [B rank 2, A rank 1 topper, C rank 3]. With two entries, ranks 1 and 2 keep their
     * order and no topper flag is set.
     */
    fun assignRankColors(rankers: MutableList<Ranker>): MutableList<Ranker> {
        if (rankers.size == 3) {
            val temp = rankers[1]
            rankers[1] = rankers[0].copy(color = R.color.yellow_ffd13c, rank = 1, isTopper = true)
            rankers[0] = temp.copy(color = R.color.light_gray, rank = 2)
            rankers[2] = rankers[2].copy(color = R.color.dim_orange, rank = 3)
            return rankers
        } else if (rankers.size == 2) {
            rankers[0] = rankers[0].copy(color = R.color.yellow_ffd13c, rank = 1)
            rankers[1] = rankers[1].copy(color = R.color.light_gray, rank = 2)
            return rankers
        } else if (rankers.size == 1) {
            rankers[0] = rankers[0].copy(color = R.color.yellow_ffd13c, rank = 1)
            return rankers
        } else {
            return rankers
        }
    }
}
