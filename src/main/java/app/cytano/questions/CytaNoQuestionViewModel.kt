/*
 * WebView callbacks arrive here off the main thread. Answer and marked-option callbacks are posted
 * to the main looper, stored on the current question through CytaNoQuestionUtil, and re-emitted on
 * questionLiveData. Rating callbacks become the state strings "1", "-1" or "0". Each rating is
 * sent through CytaNoQuestionRepo in viewModelScope, and feedbackState changes only after the send
 * succeeds.
 */
package app.cytano.questions

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestionState
import com.dornerio.tbapp.models.utils.CytaNoQuestionUtil
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

/** The [ViewModel] for a single course practice question.
 *
 * It acts as the JavaScript bridge for the client side question layout.
 * The layout sends answers by invoking variations of [onAnswered] method with question id and an
 * option id, and reports options marked by the user through [setUserMarkedOptions].
 */
class CytaNoQuestionViewModel(
    argument: Int
) : ViewModel(), CytaNoViewModelProvider {

    /**
     * Set only by updateQuestion. getPageNumber and saveResponse check that it is initialized, but
     * getQuestionState and the emits after saving read it directly, so updateQuestion must run
     * first.
     */
    lateinit var cytaNoQuestion: CytaNoQuestion

    private val questionUtil = CytaNoQuestionUtil()

    /**
     * Sent with every rating request. setLanguage ignores null, so the last non-null value stays
     * in use.
     */
    private var language = "English"

    fun setLanguage(language: String?) {
        if (language != null) {
            this.language = language
        }
    }

    /**
     * Holds the state string of the most recent rating whose request succeeded.
     */
    val feedbackState = MutableLiveData<String>()

    val feedbackRepo = CytaNoQuestionRepo()

    @JavascriptInterface
    fun getId(index: Int): String {
        return ""
    }

    /**
     * Returns the page number of the current question, or -1 while no question is set.
     */
    @JavascriptInterface
    fun getPageNumber(position: Int): Int {
        return if (!::cytaNoQuestion.isInitialized) -1 else {
            cytaNoQuestion.pageNumber
        }
    }

    @JavascriptInterface
    fun getQuestionState(position: Int): CytaNoQuestionState? {
        return questionUtil.getQuestionState(cytaNoQuestion, true)
    }

    /**
     * Stores the user's response on the current question
     */
    private fun saveResponse(markedOption: String?, userMarkedOptions: String?) {
        if (::cytaNoQuestion.isInitialized) {
            questionUtil.setQuestionResponse(cytaNoQuestion, markedOption, userMarkedOptions)
        }
    }

    @JavascriptInterface
    fun onAnswered(questionId: Int, optionId: String?) {
        // LiveData values may only be set on the main thread, hence the post. A null option id is
        // dropped without saving or emitting.
        Handler(Looper.getMainLooper()).post {
            if (optionId != null) {
                saveResponse(optionId, null)
                // Re-emits the same object so observers redraw the question with its saved
                // response.
                questionLiveData.value = cytaNoQuestion
            }
        }
    }

    val clickedImage = MutableLiveData<Int>()

    @JavascriptInterface
    override fun askAFriend(questionId: Int) {}

    val questionLiveData = SingleLiveEvent<CytaNoQuestion>()

    /** Makes [question] this page's question and emits it for display. */
    fun updateQuestion(question: CytaNoQuestion) {
        cytaNoQuestion = question
        questionLiveData.value = question
    }

    @JavascriptInterface
    fun onAnsweredCorrect(qId: Int, url: String?) {
        // onAnswered posts again, so the save happens one main-loop turn later still. The url is
        // stored as the option id. Correct and wrong answers are handled the same way.
        Handler(Looper.getMainLooper()).post {
            onAnswered(qId, url)
        }
    }

    @JavascriptInterface
    fun onAnsweredWrong(qId: Int, url: String?) {
        Handler(Looper.getMainLooper()).post {
            onAnswered(qId, url)
        }
    }

    @JavascriptInterface
    override fun onDislikeSolution(questionId: String?) {
        if (questionId != null) {
            submitLikeDislikeFeedback(questionId, "-1")
        }
    }

    @JavascriptInterface
    override fun onImageClicked(imageUrl: Int) {
        // viewModelScope dispatches on the main thread, which lets clickedImage be set from this
        // background callback.
        viewModelScope.launch {
            clickedImage.value = imageUrl
        }
    }

    @JavascriptInterface
    override fun onInactiveLikeDislikeSolution(questionId: String?) {
        if (questionId != null) {
            submitLikeDislikeFeedback(questionId, "0")
        }
    }

    @JavascriptInterface
    override fun onLikeSolution(questionId: String?) {
        if (questionId != null) {
            submitLikeDislikeFeedback(questionId, "1")
        }
    }

    /**
     * Requests are not serialized, so quick taps can finish out of order. A failure is printed and
     * swallowed, and feedbackState keeps its previous value.
     */
    fun submitLikeDislikeFeedback(questionId: String, state: String) {
        viewModelScope.launch {
            try {
                feedbackRepo.postLikeDislikeFeedback(
                    questionId = questionId,
                    state = state,
                    language = language
                )
                feedbackState.value = state
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JavascriptInterface
    override fun reportQuestion(questionId: Int) {}

    @JavascriptInterface
    override fun setBookmark(questionId: Int, status: Boolean) {}

    @JavascriptInterface
    override fun stopParentScroll() {}

    /**
     * Update user marked options for the given question
     */
    @JavascriptInterface
    fun setUserMarkedOptions(optionIds: String?) {
        Handler(Looper.getMainLooper()).post {
            // A null or empty string is ignored. Otherwise the string is saved as the marked
            // options, with no single marked option.
            if (optionIds != null && optionIds.length > 0) {
                saveResponse(null, optionIds)
                questionLiveData.value = cytaNoQuestion
            }
        }
    }
}
