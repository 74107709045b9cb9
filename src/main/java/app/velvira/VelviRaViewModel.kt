/*
 * Loads course data through VelviRaRepo in viewModelScope coroutines and publishes each request's
 * progress as LiveData RequestResult values, Loading first and then Success or Error. Both loaders
 * feed velviRaResult and cache their last success in velviRaResponse, while the
 * curriculum-download event reports through its own downloadCurriculumResult. courseIndex and
 * emiList are plain fields that callers set and read.
 */
package app.velvira

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.models.velviRa.Emi
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.VelviRaRepo
import kotlinx.coroutines.launch

class VelviRaViewModel : ViewModel() {
    private val repository = VelviRaRepo()

    val velviRaResult = MutableLiveData<RequestResult<Any>>()
    /**
     * Written only by postVelviRaResponse, so it holds the last successful result and keeps it
     * even after a later Loading or Error.
     */
    var velviRaResponse: VelviRaResponse? = null
        private set
    val downloadCurriculumResult = MutableLiveData<RequestResult<Any>>()
    /**
     * No method here reads or writes these two fields.
     */
    var courseIndex: Int? = null
    var emiList: ArrayList<Emi>? = null

    /**
     * Stores the response before posting it, so an observer reading velviRaResponse in its
     * callback sees the object it was handed.
     */
    private fun postVelviRaResponse(response: VelviRaResponse) {
        velviRaResponse = response
        velviRaResult.value = RequestResult.Success(response)
    }

    fun getVelviRaResponse(courseId: String, isFree: Boolean = false) {
        viewModelScope.launch {
            try {
                // Setting value directly works because viewModelScope runs on the main dispatcher,
                // which LiveData's setValue requires.
                velviRaResult.value = RequestResult.Loading("")

                // A null result posts nothing, so velviRaResult stays at Loading.
                repository.getVelviRaResponse(courseId, isFree)?.let {
                    postVelviRaResponse(it)
                }
            } catch (e: Throwable) {
                velviRaResult.value = RequestResult.Error(e)
            }
        }
    }

    fun getEnrollDialogData(courseId: String, courseResponse: CourseResponse) {
        viewModelScope.launch {
            try {
                velviRaResult.value = RequestResult.Loading("")

                // Shares velviRaResult and velviRaResponse with
                // getVelviRaResponse, so whichever call finishes last decides what observers
                // see.
                repository.getCouponResponse(courseId, courseResponse).let {
                    postVelviRaResponse(it)
                }
            } catch (e: Throwable) {
                velviRaResult.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * The default empty pdfType is passed to the repository unchanged.
     */
    fun postDownloadCurriculumEvent(courseId: String, pdfType: String = "") {
        viewModelScope.launch {
            try {
                downloadCurriculumResult.value = RequestResult.Loading("")

                repository.postDownloadCurriculumEvent(courseId, pdfType).let {
                    downloadCurriculumResult.value = RequestResult.Success(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                downloadCurriculumResult.value = RequestResult.Error(e)
            }
        }
    }
}
