/*
 * Loads a feedback form and submits feedback entries through FeedbackRepository, running each call
 * on the IO scheduler and delivering the outcome on the main thread. Each operation has one
 * LiveData that receives either the success value or the Throwable, so observers must check the
 * value's type. The form fetch subscription is kept in the composite that onCleared clears.
 */
package app.feedback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornerio.tbapp.models.commonFeedback.FeedbackEntity
import com.dornerio.tbapp.models.commonFeedback.Form
import com.dornerio.tbapp.models.feedback.FeedbackEntityRequestBody
import com.dornerio.tbapp.models.feedback.FeedbackFormRequestParams
import com.dornerio.tbapp.repo.repositories.FeedbackRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FeedbackViewModel(private val repository: FeedbackRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    private fun postFormError(throwable: Throwable) {
        formResult.value = throwable
    }

    /**
     * Holds either the HashMap<Int, Form> from a successful fetch or the Throwable from a failed
     * one; only this class can replace the LiveData instance.
     */
    var formResult = MutableLiveData<Any>()
        private set

    private fun postForm(form: HashMap<Int, Form>) {
        formResult.value = form
    }

    var entityResult = MutableLiveData<Any>()
        private set

    private fun postEntity(feedbackEntity: FeedbackEntity) {
        entityResult.value = feedbackEntity
    }

    private fun postEntityError(th: Throwable) {
        entityResult.value = th
    }

    fun fetchFeedbackForm(feedbackFormRequestParams: FeedbackFormRequestParams) {
        // retry(3) resubscribes up to three times after an error, so at most four attempts run
        // before postFormError gets the last failure.
        repository.fetchFeedbackForm(feedbackFormRequestParams).retry(3)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                postForm(it)
            }, {
                postFormError(it)
            })?.let { disposables.add(it) }
    }

    fun submitFeedback(feedbackEntityRequestBody: FeedbackEntityRequestBody) {
        // Same retry rule as the form fetch: up to four attempts before entityResult receives the
        // Throwable.
        repository.submitFeedbackEntity(feedbackEntityRequestBody).retry(3)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                postEntity(it)
            }, {
                postEntityError(it)
            })
    }

    override fun onCleared() {
        // Disposing the pending fetch here stops a late result from being posted after the
        // ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }
}
