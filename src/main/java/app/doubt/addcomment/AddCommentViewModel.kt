/*
 * Keeps the add-comment screen's item list, made of text description entries and image lists, and
 * publishes it through results, while postEnabled says whether anything can be posted.
 * getAddComment loads the list from the repository. Text edits arrive as EventBus AddCommentEvents
 * and rewrite the description. uploadImage adds a "loading" placeholder, then swaps the first
 * placeholder for the uploaded image's data, or removes one placeholder on failure. postComment
 * sends the current items, then broadcasts a PostCommentEvent and records an analytics event; the
 * EventBus registration lasts from construction until onCleared.
 */
package app.doubt.addcomment

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CommentPostedAnalyticsEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.DoubtsAttributes
import com.dornerio.tbapp.models.dnd.DoubtDescription
import com.dornerio.tbapp.models.doubts.UploadImageResponse
import com.dornerio.tbapp.models.doubts.comments.PostCommentResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.DoubtRepository
import comments.AddCommentEvent
import events.PostCommentEvent
import de.greenrobot.event.EventBus
import images.ImageListItem
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

class AddCommentViewModel(val repository: DoubtRepository) : ViewModel() {

    /**
     * Holds Loading, Error for any failed fetch, upload or post, or Success carrying the whole
     * current item list.
     */
    val results = MutableLiveData<RequestResult<Any>>()
    val postEnabled = MutableLiveData<Boolean>()
    /**
     * Each update builds a new list and assigns it here, so observers never see a half-rebuilt
     * list.
     */
    private var items = arrayListOf<Any>()

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * EventBus finds this handler by its name and calls it on the main thread; only
     * "on_text_change" is handled, and its payload must be a String or the cast throws.
     */
    fun onEventMainThread(addCommentEvent: AddCommentEvent) {
        if (addCommentEvent.eventType == "on_text_change") {
            updateDescription(addCommentEvent.payload as String)
        }
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    /**
     * A null text keeps every existing description and leaves postEnabled unchanged.
     */
    private fun updateDescription(text: String?) {
        val temp = arrayListOf<Any>()

        items.forEach {
            if (it is DoubtDescription) {
                it.description = text ?: it.description
            }
            temp.add(it)
        }

        this.items = temp

        if (text != null) {
            postEnabled.value = hasContent()
        }
    }

    fun getAddComment(doubtId: String, answerId: String, shouldGetNew: Boolean) {
        results.value = RequestResult.Loading("Fetching answer")

        viewModelScope.launch {
            try {
                val items = repository.fetchComments(doubtId, answerId, shouldGetNew)
                // The local val shadows the field, which is why the assignment needs the qualified
                // this.
                this@AddCommentViewModel.items = items
                results.value = RequestResult.Success(items)
            } catch (e: Exception) {
                results.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Returns true at the first non-empty description or non-empty image list, so a list holding
     * only a "loading" placeholder also counts, e.g. description "" with images ["loading"] gives
     * true.
     */
    fun hasContent(): Boolean {
        items.forEach {
            when (it) {
                is DoubtDescription -> {
                    if (it.description.isNotEmpty()) return true
                }
                is ImageListItem -> {
                    if (it.images.size > 0) return true
                }
            }
        }

        return false
    }

    /**
     * results changes only on failure; on success, control passes to onCommentPosted.
     */
    fun postComment(tag: Any, context: Context) {
        viewModelScope.launch {
            try {
                val res = repository.postComment(items, tag)
                onCommentPosted(res, context)
            } catch (e: Exception) {
                results.value = RequestResult.Error(e)
            }
        }
    }

    fun uploadImage(file: MultipartBody.Part) {
        // Runs before the coroutine starts, so the placeholder is published at once.
        markItemsLoading()

        viewModelScope.launch {
            try {
                val res = repository.uploadImage(file)
                replaceLoadingWithImage(res)
            } catch (e: Exception) {
                dropLoadingPlaceholder()
                results.value = RequestResult.Error(e)
            }
        }
    }

    private fun dropLoadingPlaceholder() {
        // Only the first image list that contains "loading" loses a placeholder, e.g. [a, loading]
        // and [loading] become [a] and [loading].
        var removed = false
        val temp = arrayListOf<Any>()
        items.forEach { item ->
            if (item is ImageListItem && !removed && item.images.contains("loading")) {
                val images = ArrayList(item.images)
                images.remove("loading")
                removed = true
                temp.add(ImageListItem(images))
            } else {
                temp.add(item)
            }
        }
        items = temp
        postEnabled.value = hasContent()
    }

    private fun onCommentPosted(res: PostCommentResponse, context: Context) {
        EventBus.getDefault().post(
            PostCommentEvent(
                "post_comment"
            )
        )

        trackCommentPosted(res, context)
    }

    // Appends a "loading" placeholder to each image list until the upload finishes
    private fun markItemsLoading() {
        val temp = arrayListOf<Any>()

        items.forEach {
            when (it) {
                is ImageListItem -> {
                    val images = it.images
                    images.add("loading")
                    temp.add(ImageListItem(images.clone() as ArrayList<String>))
                }
                else -> {
                    temp.add(it)
                }
            }
        }

        items = temp
        results.value = RequestResult.Success(temp)
    }

    /**
     * The replaced flag spans all lists, so ["x", "loading", "loading"] with res.data "y" becomes
     * ["x", "y", "loading"].
     */
    private fun replaceLoadingWithImage(res: UploadImageResponse) {
        val temp = arrayListOf<Any>()
        var replaced = false

        items.forEach { item ->
            when (item) {
                is ImageListItem -> {
                    val images = arrayListOf<String>()
                    item.images.forEach {
                        when (it) {
                            "loading" -> {
                                // Only the first "loading" entry takes this response's data.
                                if (!replaced) {
                                    images.add(res.data)
                                    replaced = true
                                } else {
                                    images.add(it)
                                }
                            }
                            else -> {
                                images.add(it)
                            }
                        }
                    }
                    temp.add(ImageListItem(images))
                }
                else -> {
                    temp.add(item)
                }
            }
        }

        items = temp
        results.value = RequestResult.Success(temp)
        // Set without calling hasContent, since an uploaded image now exists.
        postEnabled.value = true
    }

    private fun trackCommentPosted(res: PostCommentResponse, context: Context) {
        val attributes = DoubtsAttributes()

        // Kotlin's toString on a null yields the text "null", so a missing answer is sent that
        // way.
        attributes.doubtID = res.data?.answer?.id.toString()
        // capitalize only upper-cases the first character, and "Product" is then reported as
        // "Course".
        attributes.type = res.data?.answer?.entityType.toString().capitalize()
        if (attributes.type == "Product") attributes.type = "Course"

        // hasImage is set only when images is non-null; otherwise it keeps the default from
        // DoubtsAttributes.
        if (res.data?.answer?.details?.images != null) {
            attributes.hasImage = true
        }

        Analytics.trackEvent(CommentPostedAnalyticsEvent(attributes), context)
    }
}
