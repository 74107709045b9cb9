/*
 * Holds the state of an answer-editing screen as a list of mixed items: a description item and an
 * image list loaded from the repository. Every change builds a new list and publishes it through
 * answerState as a Success result. An image upload first adds a "loading" placeholder to the image
 * list, then either swaps the first placeholder for the returned URL or removes one placeholder on
 * failure. Text edits arrive over EventBus, which this object joins in init and leaves in
 * onCleared. Posting sends the current items, then records analytics, broadcasts a
 * PostCommentEvent and sets answerPosted.
 */
package app.doubt.answer

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.DoubtsAnalyticsEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.DoubtsAttributes
import com.dornerio.tbapp.models.dnd.DoubtDescription
import com.dornerio.tbapp.models.doubts.UploadImageResponse
import com.dornerio.tbapp.models.doubts.answer.PostAnswerResponse
import com.dornerio.tbapp.models.viewType.DoubtItemViewType
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.DoubtRepository
import comments.AddCommentEvent
import events.PostCommentEvent
import de.greenrobot.event.EventBus
import util.StringUtils
import images.ImageListItem
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

class AddAnswerViewModel(private val repo: DoubtRepository) : ViewModel() {

    /**
     * Each update swaps in a new list, but a DoubtDescription inside it is edited in place, so
     * older lists share that object.
     */
    private var items = arrayListOf<Any>()
    val doubtItem = MutableLiveData<DoubtItemViewType>()

    val submitting = MutableLiveData<Boolean>(false)
    val answerPosted = MutableLiveData<Boolean>()
    val answerState = MutableLiveData<RequestResult<Any>>()
    val imageUploaded = MutableLiveData<Boolean>()

    /**
     * Use @DoubtRepository to send request for fetching answer
     * If successful fetch the data from the response and update items
     * Post items in answerState, so live data can be observed
     */
    fun fetchAnswer(doubtId: String, canEdit: Boolean) {
        answerState.value = RequestResult.Loading("Fetching answer")

        viewModelScope.launch {
            try {
                // This is an unchecked cast. A result that is not an ArrayList throws
                // ClassCastException, which the catch below reports as an Error.
                items = repo.fetchAnswer(doubtId, canEdit) as ArrayList<Any>
                answerState.value = RequestResult.Success(items)
            } catch (e: Exception) {
                answerState.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Add the image selection view only when the number of
     * selected images are less than 4
     */
    fun canAddImage(): Boolean {
        for (item in items) {
            if (item is ImageListItem) {
                // Only the first ImageListItem is checked, so 3 images give true and 4 give false.
                // A "loading" placeholder counts toward the limit.
                return item.images.size < 4
            }
        }
        // With no image list at all, adding is still allowed.
        return true
    }

    /**
     * Check if user has entered description or added an image
     */
    fun hasContent(): Boolean {
        // Returns on the first description that is not empty or the first image list that is not
        // empty. A list holding only a "loading" placeholder also counts as content.
        for (item in items) {
            if (item is DoubtDescription) {
                if (item.description.isNotEmpty()) {
                    return true
                }
            } else if (item is ImageListItem) {
                if (item.images.size > 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Track the posted answer, broadcast it to listeners
     * and mark the answer as posted
     */
    fun onAnswerPosted(response: PostAnswerResponse, context: Context?) {
        trackAnswerPosted(response, context)
        EventBus.getDefault().post(PostCommentEvent("post_answer", doubtItem.value, submitting.value))
        answerPosted.value = true
    }

    /**
     * Post the answer with the current items (description and uploaded image urls)
     */
    fun postAnswer(doubtId: String, canEdit: Any?, context: Context?) {
        viewModelScope.launch {
            try {
                val response = repo.postAnswer(doubtId, items, canEdit)
                onAnswerPosted(response, context)
            } catch (e: Exception) {
                // On failure only answerPosted is set to false; the exception is not passed on to
                // observers.
                answerPosted.value = false
            }
        }
    }

    /**
     * 1. Add loading to uploading image for showing the loader under the chip view
     * 2. upload image and update the loading image in the list with the uploaded image
     */
    fun uploadImage(file: MultipartBody.Part) {
        // This runs before the coroutine starts, so the placeholder shows at once. It reads
        // answerState rather than items, so answerState must already hold a Success or the cast
        // throws.
        markImagesLoading()

        viewModelScope.launch {
            try {
                // This is an unchecked cast. A failure here is caught and treated like a failed
                // upload.
                val response = repo.uploadDoubtImage(file) as UploadImageResponse
                applyUploadedImage(response)
            } catch (e: Exception) {
                clearLoadingImage()
            }
        }
    }

    private fun clearLoadingImage() {
        val updated = arrayListOf<Any>()
        for (item in items) {
            if (item is ImageListItem) {
                val images = ArrayList<String>(item.images)
                // remove drops only the first "loading" entry, so if two uploads are pending, one
                // placeholder stays.
                images.remove("loading")
                updated.add(ImageListItem(images))
            } else {
                updated.add(item)
            }
        }
        items = updated
        answerState.value = RequestResult.Success(updated)
    }

    private fun markImagesLoading() {
        val updated = arrayListOf<Any>()
        val currentItems = (answerState.value as RequestResult.Success<*>).data as ArrayList<Any>

        for (item in currentItems) {
            if (item is ImageListItem) {
                // The placeholder is appended to the existing item's own list, and a clone of that
                // list is wrapped in a new item. For example, ["a.png"] becomes ["a.png",
                // "loading"].
                val images = item.images.apply { add("loading") }
                updated.add(ImageListItem(images.clone() as ArrayList<String>))
            } else {
                updated.add(item)
            }
        }

        items = updated
        answerState.value = RequestResult.Success(updated)
    }

    private fun applyUploadedImage(response: UploadImageResponse) {
        val updated = arrayListOf<Any>()

        for (item in items) {
            if (item is ImageListItem) {
                val images = ArrayList<String>()
                var replaced = false

                item.images.forEach {
                    // The first "loading" entry gets the uploaded URL, e.g. ["a.png", "loading"]
                    // becomes ["a.png", response.data].
                    if (it == "loading" && !replaced) {
                        images.add(response.data)
                        replaced = true
                    } else {
                        images.add(it)
                    }
                }

                updated.add(ImageListItem(images))
            } else {
                updated.add(item)
            }
        }

        items = updated
        answerState.value = RequestResult.Success(updated)
        // Observers of imageUploaded also receive hasContent results from updateDescription.
        imageUploaded.value = true
    }

    private fun trackAnswerPosted(response: PostAnswerResponse, context: Context?) {
        val doubtsAttributes = DoubtsAttributes().apply {
            // A missing answer gives the string "null" here, because toString is called on a
            // nullable value.
            doubtID = response.data?.answer?.id.toString()
            type = response.data?.answer?.entityType.toString()
            // The capitalized entity type is the value kept, and "Product" is reported as
            // "Course".
            type = StringUtils.capitalize(response.data?.answer?.entityType.toString())!!
            if (type == "Product") type = "Course"
            // hasImage changes only when the answer details include an images value; otherwise it
            // keeps its DoubtsAttributes default.
            if (response.data?.answer?.details?.images != null) hasImage = true
            doubtItem.value?.let { item ->
                item.tags?.let {
                    subject = it
                }
            }
        }
        Analytics.trackEvent(DoubtsAnalyticsEvent(doubtsAttributes), context)
    }

    /**
     * Event for getting content text changes
     */
    fun onEventMainThread(addCommentEvent: AddCommentEvent) {
        val action = addCommentEvent.eventType
        if (action == "on_text_change") {
            updateDescription(addCommentEvent.payload as String)
        }
    }

    private fun updateDescription(text: String?) {
        val updated = arrayListOf<Any>()

        for (item in items) {
            if (item is DoubtDescription) {
                // A null text keeps the current description.
                item.description = text ?: item.description
                updated.add(item)
            } else {
                updated.add(item)
            }
        }

        items = updated
        if (text != null) {
            // Here imageUploaded works as a content flag. For example, clearing the text while no
            // images are present sets it to false.
            imageUploaded.value = hasContent()
        }
    }

    override fun onCleared() {
        // This matches the registration in init, so the bus no longer holds this ViewModel once it
        // is cleared.
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    init {
        EventBus.getDefault().register(this)
    }
}
