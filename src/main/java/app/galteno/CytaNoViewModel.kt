/*
 * Holds the state of a practice-question screen and publishes results through LiveData fields.
 * fetchCytaNo marks requestResult as Loading and subscribes to the repository's Rx stream on the
 * io scheduler, delivering on the main thread. A non-null response then goes through
 * getNorraRioResponse in a coroutine, and setResponses stores it, applies the English mode and
 * publishes Success. Summary, sync, clear and progress calls run as viewModelScope coroutines,
 * each writing its own LiveData, while feedback loading uses Rx. applyFilters, setEnglishMode and
 * updatePracticeAttempt read what an earlier fetchCytaNo stored.
 */
package app.galteno

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.base_question.ObservableWebView
import com.dornerio.tbapp.models.commonFeedback.Feedbacks
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestionState
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses
import com.dornerio.tbapp.models.course.cytaNoQuestions.PracticeReattemptResponse
import com.dornerio.tbapp.models.course.cytaNoQuestions.GalveVanPracticeSummary
import com.dornerio.tbapp.models.course.cytaNoQuestionsResponses.CytaNoQuestionsStats
import com.dornerio.tbapp.models.feedback.FeedbackRequestParams
import com.dornerio.tbapp.models.practice.models.FilterData
import com.dornerio.tbapp.models.utils.CytaNoQuestionUtil
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.CytaNoRepository
import com.dornerio.tbapp.repo.repositories.FeedbackRepository
import com.dornerio.tbapp.test.PracticeTestState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

class CytaNoViewModel(context: Context, cytaNoRepository: CytaNoRepository) : ViewModel() {
    /**
     * Assigned only in setResponses and null until the first load succeeds; the null-safe reads
     * elsewhere depend on that.
     */
    var responses: CytaNoResponses? = null
        private set
    val repository = cytaNoRepository
    private val feedbackRepository = FeedbackRepository()
    val practiceQuestions = SingleLiveEvent<CytaNoQuestion>()
    val reattemptQuestions = SingleLiveEvent<CytaNoQuestion>()
    val refreshEvents = SingleLiveEvent<Unit>()
    val clearEvents = SingleLiveEvent<Unit>()
    private val loadEvents = SingleLiveEvent<Unit>()
    val questionsStats = MutableLiveData<CytaNoQuestionsStats?>()
    val currentQuestion = MutableLiveData<CytaNoQuestion?>()
    val unattemptedQuestions = SingleLiveEvent<CytaNoQuestion>()
    val attemptedQuestions = SingleLiveEvent<CytaNoQuestion>()
    val bookmarkedQuestions = SingleLiveEvent<CytaNoQuestion>()
    val requestResult = MutableLiveData<RequestResult<Any>>()
    private val startingQuestion = MutableLiveData<CytaNoQuestion?>()
    val continueQuestion = MutableLiveData<CytaNoQuestion>()
    val englishToggle = MutableLiveData<Boolean>()
    val selectedLanguage = MutableLiveData<String?>()
    val filteredResult = MutableLiveData<Any?>()
    val filterEnabled = MutableLiveData<Boolean>()
    /**
     * Callers fill this map, and applyFilters passes it unchanged to the repository.
     */
    val filterMap = hashMapOf<CytaNoQuestionState,FilterData>()
    val syncEvents = SingleLiveEvent<Unit>()
    val reattemptResponse = MutableLiveData<RequestResult<Any>>()
    val resumeEvents = SingleLiveEvent<Unit>()
    /**
     * Keyed by container id, so a second putWebView for the same id replaces the earlier view.
     */
    private val webViews = hashMapOf<Int, ObservableWebView>()
    val questionStates = hashMapOf<Int, PracticeTestState>()
    val loadingResult = MutableLiveData<RequestResult<Any>>()
    val syncStatus = MutableLiveData<Boolean>()
    val feedbackResult = MutableLiveData<Any>()
    /**
     * Collects the Rx subscriptions from fetchFeedbacks and fetchCytaNo so onCleared can end them
     * together.
     */
    private val disposables = CompositeDisposable()

    private fun onFeedbacksReceived(feedbacks: Feedbacks) {
        setFeedbackResult(feedbacks)
    }

    private fun onFeedbackError(e: Throwable) {
        setFeedbackError(e)
    }


    private fun setFeedbackError(e: Throwable) {
        // feedbackResult is typed Any, so it carries either Feedbacks or a Throwable, and
        // observers must check which one they got.
        feedbackResult.value = e
    }

    private fun setFeedbackResult(feedbacks: Feedbacks) {
        feedbackResult.value = feedbacks
    }


    private fun setResponseError(e: Throwable) {
        e.printStackTrace()
        // Errors go into the same requestResult that carries Loading and Success, so one observer
        // sees the whole load state.
        requestResult.value = RequestResult.Error(e)
    }

    /**
     * The English flag is set on every question before Success is published, so observers never
     * see questions without it.
     */
    private fun setResponses(responseElement: CytaNoResponses, englishMode: Boolean) {
        responses = responseElement
        responseElement.questionsResponse.cytaNoQuestions.forEach {
            it.showQuestionInEnglish.value = englishMode
        }
        requestResult.value = RequestResult.Success(responseElement)
        // Starting and continue questions are only written when present; a response without them
        // leaves the earlier values in place.
        responseElement.startingQuestion?.let { setStartingQuestion(it) }
        responseElement.continueQuestion?.let { setContinueQuestion(it) }
    }

    private fun setStartingQuestion(questionElement: CytaNoQuestion) {
        startingQuestion.value = questionElement
    }

    private fun setContinueQuestion(questionElement: CytaNoQuestion) {
        continueQuestion.value = questionElement
    }

    private fun fetchBookmarkedQuestions(englishMode: Boolean, responses: CytaNoResponses) {
        // viewModelScope runs on the main dispatcher, so the LiveData values below are set
        // directly rather than posted.
        viewModelScope.launch {
            try {
                val newResponses = repository.getNorraRioResponse(responses)
                setResponses(newResponses, englishMode)
            } catch (exception: Exception) {
                exception.printStackTrace()
                setResponseError(exception)
            }
        }
    }

    private fun onBookmarkedResponses(englishMode: Boolean, responses: CytaNoResponses?) {
        // A null response publishes nothing, so requestResult stays at the Loading value set by
        // fetchCytaNo.
        responses?.let { fetchBookmarkedQuestions(englishMode, responses) }
    }

    private fun onBookmarkedError(e: Throwable) {
        setResponseError(e)
    }

    fun fetchFeedbacks(feedbackRequestParams: FeedbackRequestParams) {
        // If observeFeedbacks returns null, the safe calls skip the subscription and
        // feedbackResult keeps its previous value.
        feedbackRepository.observeFeedbacks(feedbackRequestParams)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ feedbacks ->
                    onFeedbacksReceived(feedbacks)
                }, { error -> onFeedbackError(error) })
                ?.let { disposables.add(it) }
    }

    //applying all selected filters and sending the result in MutableLiveData filteredResult
    fun applyFilters() {
        // Uses whatever requestResult holds now, which can be null, Loading or Error if called
        // before a load finishes.
        filteredResult.value = repository.filterResponses(filterMap, requestResult.value)
    }

    // Loads the practice questions, then fetches their bookmark state before publishing them
    fun fetchCytaNo(cytaNoBundle: CytaNoBundle, lessonId: String, englishMode: Boolean) {
        // Set before the repository call, so if getCytaNoResponses returns null, requestResult
        // stays at Loading.
        requestResult.value = RequestResult.Loading(Unit)
        // Both callbacks run on the main thread because of observeOn, which the direct value
        // assignments further down rely on.
        repository.getCytaNoResponses(cytaNoBundle, lessonId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    onBookmarkedResponses(englishMode, response)
                }, { error ->
                    onBookmarkedError(error)
                })
                ?.let { disposables.add(it) }
    }

    fun fetchGalveVanSummary(cytaNoNewBundle: CytaNoNewBundle) {
        viewModelScope.launch {
            try {
                // Set inside the coroutine, so it is published before the suspending call and
                // replaced by Success or Error afterwards.
                loadingResult.value = RequestResult.Loading("Loading")
                // If getSummary returns any other type, the cast throws ClassCastException, which
                // the catch below publishes as Error.
                val result = repository.getSummary(cytaNoNewBundle) as GalveVanPracticeSummary.Data.Summary
                loadingResult.value = RequestResult.Success(result)
            }catch (exception: Exception){
                loadingResult.value = RequestResult.Error(exception)
                exception.printStackTrace()
            }
        }
    }

    fun postCytaNoProgress(classId: String, moduleId: String) {
        viewModelScope.launch {
            try {
                val cytaNoBundle = CytaNoBundle(classId, moduleId)
                // The status sent is always "incomplete". The outcome is only logged, so no
                // LiveData reports success or failure.
                repository.submitModuleCompletion(cytaNoBundle, "incomplete")
                Log.d("Network Call", "Success")
            }catch (exception: Exception){
                exception.printStackTrace()
            }
        }
    }

    fun setEnglishMode(englishMode: Boolean) {
        this.englishToggle.value = englishMode
        // Before any responses are loaded, this only updates englishToggle. Questions loaded later
        // take the englishMode passed to fetchCytaNo, not this toggle.
        responses?.questionsResponse?.cytaNoQuestions?.forEach {
            it.showQuestionInEnglish.value = englishMode
        }
    }

    fun putWebView(containerId: Int, webView: ObservableWebView) {
        webViews.put(containerId, webView)
    }

    fun syncCall(cytaNoNewBundle: CytaNoNewBundle) {
        viewModelScope.launch {
            try {
                // If the call throws, both syncStatus and syncEvents stay as they were.
                val result = repository.makeSyncCall(cytaNoNewBundle)
                // On failure syncStatus keeps its previous value. A synced attempt has its result
                // built (syncEvents).
                syncStatus.value = result
                if (result) syncEvents.call()
            }catch (exception: Exception){
                exception.printStackTrace()
            }
        }
    }

    fun updatePracticeAttempt(util: CytaNoQuestionUtil) {
        // Both arguments may be null when no responses are loaded; how that is handled is up to
        // the util.
        val hasPracticeBeenAttempted = util.isPracticeAttemptedWithoutSkipped(responses, responses?.questionsStats)
        if (hasPracticeBeenAttempted) {
            // Only a true result is written, so a flag that is already true is not reset when a
            // later check returns false.
            responses?.practiceAttemptedInLesson = hasPracticeBeenAttempted
        }
    }

    fun setLanguage(language: String) {
        this.selectedLanguage.value = language
    }

    override fun onCleared() {
        // Clearing disposes the Rx subscriptions; the coroutines end with viewModelScope when the
        // model is cleared.
        disposables.clear()
        super.onCleared()
    }

    fun clearData(cytaNoNewBundle: CytaNoNewBundle) {
        viewModelScope.launch {
            try {
                // As with the summary, a response of another type fails the cast and is reported
                // as Error in reattemptResponse.
                val result = repository.clearPracticeData(cytaNoNewBundle) as PracticeReattemptResponse
                reattemptResponse.value = RequestResult.Success(result)
            }catch (exception: Exception){
                reattemptResponse.value = RequestResult.Error(exception)
                exception.printStackTrace()
            }
        }
    }

}
