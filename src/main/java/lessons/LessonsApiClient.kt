package lessons

import android.content.Context
import app.network.api.FeedbackService
import com.dornerio.tbapp.network.BaseRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Sends the app-rating feedback of the rating sheet. */
class LessonsApiClient : BaseRepository() {

    /** [onDone] (may be null) hears true once the server took the feedback, false on failure. */
    fun sendFeedback(context: Context?, feedback: String, onDone: ((Boolean) -> Unit)?) {
        retrofit.create(FeedbackService::class.java).postAppFeedback(feedback)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onDone?.invoke(true) }, { onDone?.invoke(false) })
    }
}
