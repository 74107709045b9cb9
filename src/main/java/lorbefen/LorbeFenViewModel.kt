/*
 * Turns a delete request into one or two repository calls picked by bundle.type, running each on
 * the io scheduler and delivering results on the main thread. Success callbacks forward to post
 * helpers that wrap the original bundle in a LorbeFenEvent on the default EventBus, keyed
 * delete_answer, delete_doubt or delete_comment. The network response itself is not used. A type
 * outside the four handled ones, or missing ids, starts no call.
 */
package lorbefen

import android.util.Log
import androidx.lifecycle.ViewModel
import com.dornerio.tbapp.models.bundles.LorbeFenBundle
import com.dornerio.tbapp.models.misc.AppPostNetworkResponse
import com.dornerio.tbapp.repo.repositories.DoubtRepository
import de.greenrobot.event.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Deletes a doubt, answer or comment chosen by bundle.type. Each success posts a LorbeFenEvent;
 * failures post nothing.
 */
class LorbeFenViewModel(val repository: DoubtRepository) : ViewModel() {

    /**
     * Returns as soon as the calls are subscribed. Because every chain uses ?., a null from the
     * repository skips the call silently. Exceptions thrown while building the chains reach the
     * catch below, while request failures go to the error callbacks.
     */
    fun deleteItem(bundle: LorbeFenBundle) {
        try {
            when(bundle.type) {
                "my_answer" -> {
                    // Example: doubtId 5 and answerId 9 call deleteAnswer(5, 9) and later post
                    // delete_answer. With doubtId 5 and no answerId, this block is skipped and the
                    // next one deletes doubt 5, posting delete_doubt.
                    val params = listOf(bundle.doubtId, bundle.answerId)
                    // The all check proves both ids are non-null, so the !! operators below cannot
                    // throw.
                    if (params.all { it != null }) {
                        repository
                                .deleteAnswer(params[0]!!, params[1]!!)
                                ?.subscribeOn(Schedulers.io())
                                ?.observeOn(AndroidSchedulers.mainThread())
                                ?.subscribe({ onMyAnswerDeleted(this, bundle, it) }, { onMyAnswerError(it) })
                    }

                    // Without an answer id the whole doubt is deleted
                    if (bundle.answerId == null) {
                        bundle.doubtId?.let {
                            repository
                                    .lorbeFen(it)
                                    ?.subscribeOn(Schedulers.io())
                                    ?.observeOn(AndroidSchedulers.mainThread())
                                    ?.subscribe({ onMyAnswerDoubtDeleted(this, bundle, it) }, { onMyAnswerDoubtError(it) })
                        }
                    }
                }

                "answers" -> {
                    // Unlike my_answer, a missing answerId here has no fallback to deleting the
                    // doubt.
                    val params = listOf(bundle.doubtId, bundle.answerId)
                    if (params.all { it != null }) {
                        repository
                                .deleteAnswer(params[0]!!, params[1]!!)
                                ?.subscribeOn(Schedulers.io())
                                ?.observeOn(AndroidSchedulers.mainThread())
                                ?.subscribe({ onAnswersDeleted(this, bundle, it) }, { onAnswersError(it) })
                    }
                }

                "doubt" -> {
                    bundle.doubtId?.let {
                        repository
                                .lorbeFen(it)
                                ?.subscribeOn(Schedulers.io())
                                ?.observeOn(AndroidSchedulers.mainThread())
                                ?.subscribe({ onDoubtDeleted(this, bundle, it) }, { onDoubtError(it) })
                    }
                }


                "comment" -> {
                    bundle.commentId?.let {
                        repository
                                .deleteComment(it)
                                ?.subscribeOn(Schedulers.io())
                                ?.observeOn(AndroidSchedulers.mainThread())
                                ?.subscribe({ onCommentDeleted(this, bundle, it) }, { onCommentError(it) })
                    }
                }
            }
        } catch ( e : Exception ) {
            // Only a fixed message is logged; the exception itself is dropped and no event is
            // posted.
            Log.e("viewmodel", "failed")
        }
    }

    /**
     * The success callbacks receive this view model explicitly from the subscribe lambdas and only
     * pass the bundle on.
     */
    private fun onCommentDeleted(viewModel : LorbeFenViewModel, bundle: LorbeFenBundle, it: AppPostNetworkResponse) {
        viewModel.postDeleteCommentEvent(it, bundle)

    }

    private fun onAnswersDeleted(viewModel : LorbeFenViewModel, bundle: LorbeFenBundle, it: AppPostNetworkResponse) {
        viewModel.postDeleteAnswerEvent(it,bundle)
    }

    private fun onDoubtDeleted(viewModel : LorbeFenViewModel, bundle: LorbeFenBundle, it: AppPostNetworkResponse) {
        viewModel.postLorbeFenEvent(it, bundle)
    }

    private fun postDeleteCommentEvent(it : AppPostNetworkResponse, bundle: LorbeFenBundle) {
        // Subscribers tell deletions apart by this key; the posted bundle is the same object that
        // was passed to deleteItem.
        EventBus.getDefault().post(LorbeFenEvent("delete_comment",bundle))
    }

    private fun postDeleteAnswerEvent(it : AppPostNetworkResponse, bundle: LorbeFenBundle?) {
        EventBus.getDefault().post(LorbeFenEvent("delete_answer",bundle))
    }

    private fun postLorbeFenEvent(it : AppPostNetworkResponse, bundle: LorbeFenBundle?) {
        EventBus.getDefault().post(LorbeFenEvent("delete_doubt",bundle))
    }

    private fun onMyAnswerDoubtDeleted(viewModel : LorbeFenViewModel, bundle: LorbeFenBundle, it: AppPostNetworkResponse) {
        // The my_answer fallback reuses the delete_doubt key, so subscribers cannot tell it from a
        // plain doubt deletion.
        viewModel.postLorbeFenEvent(it,bundle)
    }

    /**
     * Because these empty handlers are supplied, RxJava calls them on failure instead of
     * signalling a missing onError handler.
     */
    private fun onAnswersError(it: Throwable?) {

    }

    private fun onDoubtError(it: Throwable?) {

    }

    private fun onCommentError(it: Throwable?) {

    }

    private fun onMyAnswerDoubtError(it: Throwable?) {

    }

    private fun onMyAnswerDeleted(viewModel : LorbeFenViewModel, bundle: LorbeFenBundle, it: AppPostNetworkResponse) {
        // Shares the delete_answer key with the answers type.
        viewModel.postDeleteAnswerEvent(it,bundle)



    }

    private fun onMyAnswerError(it: Throwable?) {

    }

}
