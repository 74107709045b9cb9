package com.dornerio.tbapp.repo.repositories

import callbacks.ResultCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.reflect.TypeToken
import com.dornerio.tbapp.models.liveClassPolling.Que
import com.dornerio.tbapp.models.liveClassPolling.SubmittedAnswerResponse
import com.dornerio.tbapp.models.liveClassPolling.db.PrinoVexQuestion
import com.dornerio.tbapp.models.liveClassPolling.db.SubmittedPrinoVexQuestions
import com.dornerio.tbapp.models.liveClassPolling.errors.APIError
import com.dornerio.tbapp.models.liveClassPolling.leaderboard.LB
import com.dornerio.tbapp.models.liveClassPolling.request.SubmittedAnswer
import com.dornerio.tbapp.models.liveClassPolling.summary.EntityQuestionSummaryResponse
import com.dornerio.tbapp.models.masterclassmodule.promotion.MasterclassPromotion
import app.data.PrinoVexDao
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.api.MasterclassApi2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class LivePollingRepo(
    private val api: MasterclassApi2?,
    private val pollDao: PrinoVexDao
) {

    /**
     * As a subclass, it keeps the Map<String, Long> type argument available to Gson at runtime.
     */
    class LongMapTypeToken : TypeToken<Map<String, Long>>()

    private val firebaseDatabase: FirebaseDatabase by lazy { FirebaseDatabase.getInstance() }

    private var promotionListener: ValueEventListener? = null
    private var leaderboardListener: ValueEventListener? = null

    private var pollQuestionCache: PrinoVexQuestion? = null

    var questionCallback: ResultCallback<Que>? = null

    var submittedQuestionIds: List<String>? = null

    private var wtDelay: Job? = null

    /**
     * Exceptions thrown in launched jobs are logged and recorded instead of crashing the app.
     */
    private val coroutinesExceptionHandler: CoroutineExceptionHandler by lazy {

        return@lazy object: CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                println("Caught $exception")
                FirebaseCrashlytics.getInstance().recordException(exception)
            }

        }
    }

    /**
     * The first read creates the scope, so this getter never returns null after that.
     * SupervisorJob keeps one failed launch from cancelling the others. Unconfined runs each
     * launch on the caller's thread until its first suspension.
     */
    private var lazyFirestoreCoroutines: CoroutineScope? = null
        get() {
            if (field != null){
                return field
            }
            lazyFirestoreCoroutines = CoroutineScope(Dispatchers.Unconfined + SupervisorJob())
            return field
        }

    //Store the answer locally and submit it to the server
    fun submitAnswer(quid: String?, examId: String, subjectId: String, answer: String?, classId: String?, batchId: String, topicId: String, submittedAnswer: SubmittedAnswer?, submittedAnswerCallback: (SubmittedAnswerResponse?) -> Unit){

        var selectedAnswer: String? = answer

        lazyFirestoreCoroutines?.launch(coroutinesExceptionHandler) {
            quid?.let { questionId ->
                selectedAnswer?.let { option ->
                    pollDao.insertSubmittedQuestion(SubmittedPrinoVexQuestions(questionId, option, classId!!, submittedAnswer))
                    // The stored question is updated only when a cached question exists. It takes
                    // the current submittedQuestionIds.
                    pollQuestionCache?.copy(submittedQuestionIds = submittedQuestionIds)?.let { question ->
                        pollDao.updateQuestion(question)
                    }
                }
            }
        }

        // This launch is independent of the local store above, so neither waits for the other. The
        // callback gets null when submittedAnswer or api is null.
        lazyFirestoreCoroutines?.launch(coroutinesExceptionHandler) {
            val response = withContext(Dispatchers.IO) {
                submittedAnswer?.let { answerData ->
                    api?.submitPollAnswer(examId, subjectId, answerData, selectedAnswer, batchId, topicId)
                }
            }
            submittedAnswerCallback(response)
        }
    }

    //Submits all stored answers in parallel, then clears the local copies
    fun submitAnswers(examId: String?, classId: String?, subjectId: String?, lessonId: String, questionsList: List<SubmittedPrinoVexQuestions>) {
        lazyFirestoreCoroutines?.launch(coroutinesExceptionHandler) {
            val requests = arrayListOf<Deferred<SubmittedAnswerResponse?>>()
            questionsList.forEach { question ->
                requests.add(async {
                    api?.submitPollAnswer(
                        lessonId,
                        question.quid,
                        question.submittedAnswer,
                        classId ?: question.classId,
                        subjectId ?: "",
                        examId ?: ""
                    )
                })
            }
            // If any request throws, awaitAll rethrows and clearing is skipped, so the stored
            // answers stay. An empty list clears right away.
            requests.awaitAll()
            clearSubmittedQuestions()
        }
    }

    private suspend fun clearSubmittedQuestions() {
        pollDao.deleteSubmittedQuestions()
    }

    fun listenForPollLiveData(courseId: String?, classId: String?, batchId: String?, subjectId: String?, topicId: String?, videoId: String?, callback: ResultCallback<Que>) {
        questionCallback = callback
        lazyFirestoreCoroutines?.launch(coroutinesExceptionHandler) {
            // Course questions are fetched before class questions and delivered first. A null
            // result counts as empty.
            val courseQuestions = fetchEntityQuestionsStatic(courseId, null, batchId, subjectId, topicId, videoId) { error ->
                questionCallback?.onError(error)
            }
            val classQuestions = fetchEntityQuestionsStatic(null, classId, batchId, subjectId, topicId, videoId) { error ->
                questionCallback?.onError(error)
            }
            courseQuestions.orEmpty().plus(classQuestions.orEmpty()).forEach { question ->
                callback.onSuccess(question)
            }
        }
    }

    /**
     * Both fetches run concurrently. If one throws, the other is cancelled and the exception
     * propagates.
     */
    suspend fun getEntityAndQuestionInfo(courseId: String?, batchId: String?, subjectId: String?, topicId: String?, videoId: String?): Pair<List<Que>?, EntityQuestionSummaryResponse?> = coroutineScope {
        val questions = async {
            fetchEntityQuestionsStatic(courseId, null, batchId, subjectId, topicId, videoId) { error ->
                questionCallback?.onError(error)
            }
        }
        val summary = async {
            fetchEntityQuestionSummary(null, batchId, subjectId, topicId, videoId)
        }
        Pair(questions.await(), summary.await())
    }

    private suspend fun fetchEntityQuestionsStatic(
        courseId: String?,
        classId: String?,
        batchId: String?,
        subjectId: String?,
        topicId: String?,
        videoId: String?,
        error: (APIError) -> Unit): List<Que>? {

        return api?.getQuestionsForEntity(courseId, classId, batchId, subjectId, topicId, videoId, error)
    }

    private suspend fun fetchEntityQuestionSummary(
        courseId: String?,
        batchId: String?,
        subjectId: String?,
        topicId: String?,
        videoId: String?): EntityQuestionSummaryResponse? {

        return api?.getEntityQuestionSummary(courseId, batchId, subjectId, topicId, videoId)
    }

    fun locallyHandlePromotionCard(promotionPath: String, promotionCallback: (MasterclassPromotion?) -> Unit) {
        promotionListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                snapshot.getValue(MasterclassPromotion::class.java)?.let { promotion ->
                    scheduleMasterclassPromotion(promotion, promotion.wt, promotionCallback)
                }
            }

            override fun onCancelled(error: DatabaseError) {
                // A cancelled read reports null. A missing or unparsable value reports nothing.
                promotionCallback(null)
            }
        }

        // The promotion is read once; later changes at this path are not delivered.
        firebaseDatabase.getReference(promotionPath).addListenerForSingleValueEvent(promotionListener!!)
    }

    //Shows the promotion after its wait time, or right away when it has none
    private fun scheduleMasterclassPromotion(promotion: MasterclassPromotion, wt: Long?, callback: (MasterclassPromotion?) -> Unit) {
        // Cancelling the pending job means only the latest promotion fires. The wait is in
        // milliseconds: wt = 5000 shows the card 5 s after it is read, and wt <= 0 shows it at
        // once.
        wtDelay?.cancel()
        if (wt == null) {
            callback(promotion)
            return
        }
        // After the delay, the callback runs on whatever thread resumed it, not necessarily the
        // main thread.
        wtDelay = lazyFirestoreCoroutines?.launch(coroutinesExceptionHandler) {
            delay(wt)
            callback(promotion)
        }
    }

    fun locallyFetchLeaderboardTable(leaderboardPath: String, callback: ResultCallback<LB>) {
        leaderboardListener = object : ValueEventListener{
            override fun onDataChange(snapshot: DataSnapshot) {
                val leaderboardInfo = snapshot.getValue(LB::class.java)
                if (leaderboardInfo != null) {
                    callback.onSuccess(leaderboardInfo)
                }
            }

            override fun onCancelled(error: DatabaseError) {
                //Errors are ignored
            }

        }

        // This listener stays attached and fires on every change. Null values are skipped.
        firebaseDatabase.getReference(leaderboardPath).addValueEventListener(leaderboardListener!!)
    }

}
