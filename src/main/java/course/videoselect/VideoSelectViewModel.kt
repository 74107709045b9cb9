/*
 * Loads a course's curriculum response from GalveVanRepository and reports progress through the
 * result LiveData as RequestResult states. It posts Loading first, then Success with the response,
 * or Error when the repository returns null or throws. The work runs in viewModelScope, so it is
 * cancelled when the view model is cleared.
 */
package course.videoselect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.GalveVanRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class VideoSelectViewModel : ViewModel() {
    private val repository = GalveVanRepository()
    private val responseLiveData: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    /**
     * Passed to launch so that any exception escaping the try block is swallowed here and does not
     * reach the default handler.
     */
    private val exceptionHandler = ErrorHandler(CoroutineExceptionHandler.Key)

    class ErrorHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        @Suppress("EmptyFunctionBlock")
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // No op
        }
    }

    /**
     * Hands out the mutable LiveData itself, so observers could also write to it.
     */
    val result: MutableLiveData<RequestResult<Any>>
        get() = responseLiveData

    private fun postSuccess(data: VelviRaResponse) {
        // Sets value directly, which must happen on the main thread. viewModelScope runs on the
        // main dispatcher.
        responseLiveData.value = RequestResult.Success(data)
    }

    fun loadCourseResponse(courseId: String, isSkillCourse: Boolean) {
        viewModelScope.launch(exceptionHandler) {
            try {
                responseLiveData.value = RequestResult.Loading("")
                val response = repository.getSelectVideoResponse(courseId, isSkillCourse)
                if (response != null) {
                    postSuccess(response)
                } else {
                    // A null response is reported as an Error that carries a plain Exception with
                    // no message.
                    responseLiveData.value = RequestResult.Error(Exception())
                }
            } catch (throwable: Throwable) {
                responseLiveData.value = RequestResult.Error(throwable)
            }
        }
    }
}
