/*
 * Loads course data and reports a curriculum download event, publishing each request's progress on
 * LiveData as Loading, Success or Error. Each public call starts a coroutine in viewModelScope,
 * which is cancelled when the view model is cleared. Both course loaders write to courseLiveData,
 * and the download event writes to downloadLiveData. Observers see Loading first and then exactly
 * one of Success or Error per call.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.velviRa.DownloadCurriculumPostEventResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.CourseRepository
import com.dornerio.tbapp.repo.repositories.StudentsRepo
import app.attempt.AppContextHolder
import kotlinx.coroutines.launch

class PDFViewerViewModel : ViewModel() {
    /**
     * One repository is built per view model from the application resources held by
     * AppContextHolder.
     */
    private val repository = CourseRepository(AppContextHolder.application.resources)
    var position: Int? = null
    /**
     * Both course loaders share this stream, so overlapping calls interleave their states and the
     * last one to finish sets the final value.
     */
    val courseLiveData: MutableLiveData<RequestResult<Any?>> = MutableLiveData()
    val downloadLiveData: MutableLiveData<RequestResult<Any?>> = MutableLiveData()


    public fun getSelectCourseData(courseId: String) {
        viewModelScope.launch {
            try {
                courseLiveData.value = RequestResult.Loading("")
                val response = repository.getCourseWithCoroutines(courseId)
                // If the response is not a CourseResponse, the cast throws and the catch below
                // publishes Error instead.
                courseLiveData.value = RequestResult.Success(response as CourseResponse)
            } catch (e: Exception) {
                courseLiveData.value = RequestResult.Error(e)
            }
        }
    }

    public fun getSelectCourseDataWithProjection(courseId: String, projection: String) {
        viewModelScope.launch {
            try {
                courseLiveData.value = RequestResult.Loading("")
                val response = repository.getCourseDataWithProjection(courseId, projection)
                courseLiveData.value = RequestResult.Success(response as CourseResponse)
            } catch (e: Exception) {
                courseLiveData.value = RequestResult.Error(e)
            }
        }
    }

    public fun postDownloadCurriculum(courseId: String) {
        viewModelScope.launch {
            try {
                downloadLiveData.value = RequestResult.Loading("")
                // A new StudentsRepo is created for every call, unlike the course repository
                // above.
                val response = StudentsRepo().postDownloadCurriculumDownloadEvent(courseId)
                downloadLiveData.value = RequestResult.Success(response as DownloadCurriculumPostEventResponse)
            } catch (e: Exception) {
                // The stack trace is printed as well as being published as Error.
                e.printStackTrace()
                downloadLiveData.value = RequestResult.Error(e)
            }
        }
    }

}
