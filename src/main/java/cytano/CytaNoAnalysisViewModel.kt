/*
 * Drives a practice-analysis screen: it requests analysis results, loads module details, records
 * dashboard module clicks and fetches feedbacks. Each request writes its outcome into its own
 * MutableLiveData. Analysis and module details are wrapped in RequestResult (Success or Error,
 * plus Loading for module details). Feedbacks arrive as the raw object or as a Throwable. The
 * coroutine requests run in viewModelScope. The RxJava feedback subscriptions are kept in a
 * CompositeDisposable, which onCleared clears.
 */
package cytano

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.commonFeedback.Feedbacks
import com.dornerio.tbapp.models.course.CourseModuleDetailsData
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses
import com.dornerio.tbapp.models.feedback.FeedbackRequestParams
import com.dornerio.tbapp.models.ixbeVex.model.NextActivity
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.CourseModuleRepository
import com.dornerio.tbapp.repo.repositories.CourseRepository
import com.dornerio.tbapp.repo.repositories.FeedbackRepository
import app.download.CourseDashboardListener
import com.dornerio.tbapp.repo.repositories.CytaNoRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import io.reactivex.schedulers.Schedulers

class CytaNoAnalysisViewModel(
    val repository: CytaNoRepository,
    courseRepo: CourseRepository
) : ViewModel(), CourseDashboardListener {

    var clickTag = MutableLiveData<String>()
        private set
    var selvoLiaLiveData = SelvoLiaModuleBundle()
        private set
    var practiceResultLiveData = MutableLiveData<RequestResult<Any>>()
        private set
    val moduleDetailsLiveData = MutableLiveData<RequestResult<Any?>>()
    private val courseModuleRepository = CourseModuleRepository()

    var selectedQuestionFlow = SingleLiveEvent<CytaNoQuestion>()
        private set

    /**
     * Sets the selected question for analysis.
     */
    fun setSelectedQuestion(question: CytaNoQuestion) {
        selectedQuestionFlow.value = question
    }

    /**
     * Fetches practice analysis data from the repository.
     */
    fun getAnalysis(
        classId: String,
        practiceId: String,
        cytaNoResponses: CytaNoResponses,
        shouldMarkAttendance: Boolean,
    ) {
        // viewModelScope dispatches on the main thread, so the post helpers can assign .value
        // directly. No Loading state is posted here, unlike getEntityDetails.
        viewModelScope.launch {
            try {
                val practiceResponse = repository.getAnalysis(
                    classId,
                    practiceId,
                    cytaNoResponses,
                    shouldMarkAttendance,
                )
                postPracticeSuccess(practiceResponse)
            } catch (e: Exception) {
                postPracticeError(e)
            }
        }
    }

    /**
     * Logs the failure and then wraps it, so observers get an Error result instead of the
     * exception escaping the coroutine.
     */
    private fun postPracticeError(e: Throwable) {
        e.printStackTrace()
        practiceResultLiveData.value = RequestResult.Error(e)
    }

    private fun postPracticeSuccess(cytaNoResponse: CytaNoResponses) {
        practiceResultLiveData.value = RequestResult.Success(cytaNoResponse)
    }

    fun getEntityDetails(moduleId: String, courseId: String, projection: String) {
        viewModelScope.launch {
            try {
                // Set inside the try before the request, so observers can show progress.
                moduleDetailsLiveData.value = RequestResult.Loading("loading")
                val response = courseModuleRepository.getModuleDetails(courseId, moduleId, projection, "")
                // response.data may be null, and Success then wraps null, which is why this live
                // data is typed RequestResult<Any?>.
                postModuleDetailsSuccess(response.data)
            } catch (e: Exception) {
                moduleDetailsLiveData.value = RequestResult.Error(e)
            }
        }
    }

    private fun postModuleDetailsSuccess(moduleDetailsData: CourseModuleDetailsData?) {
        moduleDetailsLiveData.value = RequestResult.Success(moduleDetailsData)
    }

    /**
     * The bundle is stored before clickTag changes, so an observer reacting to the tag can already
     * read the matching bundle. Clicking the same module twice still notifies, since assigning
     * .value always dispatches.
     */
    override fun onModuleClicked(selvoLiaDashboardModuleBundle: SelvoLiaModuleBundle) {
        selvoLiaLiveData = selvoLiaDashboardModuleBundle
        clickTag.value = selvoLiaDashboardModuleBundle.clickTag
    }

    /**
     * The listener requires this callback; the view model does nothing on it.
     */
    override fun onScheduleCtaClicked() {}

    override fun onViewMoreItemViewTypeClicked() {}

    private val feedbackRepository = FeedbackRepository()
    /**
     * Collects every subscription made by fetchFeedbacks so onCleared can dispose them together.
     */
    private val feedbackDisposables = CompositeDisposable()

    var feedbacksLiveData = MutableLiveData<Any>()
        private set
    var statusLiveData = MutableLiveData<Any>()
        private set

    fun fetchFeedbacks(feedbackRequestParams: FeedbackRequestParams) {
        // If observeFeedbacks returns null, nothing subscribes and feedbacksLiveData stays
        // unchanged. Work runs on the io scheduler and results come back on the main thread, where
        // assigning .value is allowed. Each call adds another subscription without disposing
        // earlier ones.
        feedbackRepository.observeFeedbacks(feedbackRequestParams)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { setFeedbacks(it) },
                { postFeedbacksError(it) }
            )
            ?.let { feedbackDisposables.add(it) }
    }

    private fun setFeedbacks(feedbacks: Feedbacks) {
        feedbacksLiveData.value = feedbacks
    }

    // Errors are delivered through the same live data as the feedbacks.
    private fun postFeedbacksError(e: Throwable) {
        feedbacksLiveData.value = e
    }

    val nextActivityLiveData = MutableLiveData<NextActivity>()

    override fun onCleared() {
        // Disposing here stops pending feedback callbacks from writing to live data after the view
        // model is gone.
        feedbackDisposables.clear()
        super.onCleared()
    }
}
