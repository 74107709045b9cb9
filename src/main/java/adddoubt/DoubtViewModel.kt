/*
 * Holds the add-doubt screen's state as LiveData that the screen observes. The question text and
 * the image count are set from outside. uploadImage and postDoubt each publish Loading at once and
 * then Success or Error when their repository call in viewModelScope finishes. Calls still running
 * are cancelled when the ViewModel is cleared.
 */
package adddoubt

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.doubts.PostDoubtBody
import com.dornerio.tbapp.models.doubts.SelectedDoubtTag
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.DoubtRepository
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

/** The new doubt being written: its text, its image uploads and the post itself. */
class DoubtViewModel(private val repository: DoubtRepository) : ViewModel() {
    private val questionText = MutableLiveData<String>()
    /**
     * Nullable so that it can hold no result at all.
     */
    private val imageUpload = MutableLiveData<RequestResult<*>?>()
    private val imageCount = MutableLiveData<Int?>()
    private val postDoubt = MutableLiveData<RequestResult<*>>()

    fun getQuestionTextLiveData(): LiveData<String> = questionText
    fun getImageUploadLiveData(): LiveData<RequestResult<*>?> = imageUpload
    fun getImageCountLiveData(): LiveData<Int?> = imageCount
    fun getPostDoubtLiveData(): LiveData<RequestResult<*>> = postDoubt

    fun setQuestionText(text: String) {
        questionText.value = text
    }

    fun setImageCount(count: Int) {
        imageCount.value = count
    }

    fun uploadImage(file: MultipartBody.Part) {
        // setValue publishes Loading on the calling thread, so this must be called on the main
        // thread; the launched coroutine runs on the main dispatcher and sets the result there.
        imageUpload.value = RequestResult.Loading<Any>("")
        viewModelScope.launch {
            imageUpload.value = try {
                RequestResult.Success(repository.api.uploadDoubtImage(file))
            } catch (e: Exception) {
                // Any exception from the call becomes an Error carrying it, so observers see every
                // failure as a result value.
                RequestResult.Error(e)
            }
        }
    }

    /** Posts the doubt with [tags] chosen for it; the answer's data is the posted draft. */
    fun postDoubt(body: PostDoubtBody, tags: ArrayList<SelectedDoubtTag>) {
        // The tags go onto the body twice: once as the typed list and once as one plain map per
        // tag. For example, a tag with id 7, name "Algebra" and type "topic" becomes {id=7,
        // name=Algebra, type=topic}.
        body.selectedDoubtTagList = tags
        body.tags = tags.map { mapOf("id" to it.id, "name" to it.name, "type" to it.type) }
        postDoubt.value = RequestResult.Loading<Any>("")
        viewModelScope.launch {
            postDoubt.value = try {
                // Only the response's data field is kept in the Success result.
                RequestResult.Success(repository.api.postDoubt(body).data)
            } catch (e: Exception) {
                RequestResult.Error(e)
            }
        }
    }
}
