/*
 * Loads feedbacks through RxJava and puts either the Feedbacks or the Throwable on one LiveData
 * typed Any, so observers must check the value's type. The repository work runs on the io
 * scheduler and results arrive on the main thread, so both helpers can set value directly. Each
 * subscription is kept in one CompositeDisposable, which is cleared when the view model is
 * cleared.
 */
package com.dornerio.tbapp.android.dailyquiz.solution

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornerio.tbapp.models.commonFeedback.Feedbacks
import com.dornerio.tbapp.models.feedback.FeedbackRequestParams
import com.dornerio.tbapp.repo.repositories.FeedbackRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DailyQuizSolutionViewModel : ViewModel() {
    private val repository = FeedbackRepository()
    private val disposables = CompositeDisposable()
    val feedbackLiveData = MutableLiveData<Any>()

    private fun postError(e: Throwable) {
        feedbackLiveData.value = e
    }

    private fun postFeedbacks(feedbacks: Feedbacks) {
        feedbackLiveData.value = feedbacks
    }

    fun requestFeedbacks(feedbackRequestParams: FeedbackRequestParams) {
        // If observeFeedbacks returns null, nothing is subscribed and no value is ever posted.
        repository.observeFeedbacks(feedbackRequestParams)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ feedbacks ->
                postFeedbacks(feedbacks)
            }, { e ->
                postError(e)
            })?.let { disposables.add(it) }
    }

    override fun onCleared() {
        // Disposes every pending subscription, so no callback writes to the LiveData after the
        // view model is gone.
        disposables.clear()
        super.onCleared()
    }
}
