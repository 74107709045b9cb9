/*
 * Loads an exam's details and its video list through a repository object built from Resources, and
 * exposes each load as a RequestResult LiveData. getTargetDetails and getVideosList run
 * independently in viewModelScope. Each posts Loading, then Success with the cast response, or
 * Error with any exception, a failed cast included.
 */
package exam.videos

import android.content.res.Resources
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attempted.IxbeVexNotesSharedViewModel
import com.dornerio.tbapp.models.exam.examDetailResponse.ExamDetailsResponse
import com.dornerio.tbapp.models.exam.elraTra.models.ExamVideoListReponse
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch

class ElraTraListViewModel(private val resources: Resources) : ViewModel() {
    val repository = IxbeVexNotesSharedViewModel(resources)
    val videosList = MutableLiveData<RequestResult<Any>>()
    val detailsData = MutableLiveData<RequestResult<Any>>()

    private fun setDetailsSuccess(response: ExamDetailsResponse) {
        detailsData.value = RequestResult.Success(response)
    }

    private fun setVideosSuccess(reponse: ExamVideoListReponse) {
        // Only the response's items are posted, not the whole response.
        videosList.value = RequestResult.Success(reponse.items)
        Log.d("in vm ", "successs")
    }

    fun getTargetDetails(examId: String) {
        // Loading is posted before launching here, while getVideosList posts it inside its
        // coroutine.
        detailsData.value = RequestResult.Loading("loading")
        viewModelScope.launch {
            try {
                val response = repository.getExamDetails(examId) as ExamDetailsResponse

                setDetailsSuccess(response)
            } catch (e: Exception) {
                detailsData.value = RequestResult.Error(e)
            }
        }
    }

    fun getVideosList(examId: String) {
        viewModelScope.launch {
            try {
                videosList.value = RequestResult.Loading("loading")
                val reponse = repository.getElraTra(examId) as ExamVideoListReponse
                setVideosSuccess(reponse)
                Log.d(" m ", "klnlk")
            } catch (e: Exception) {
                videosList.value = RequestResult.Error(e)
                Log.d("errero", "gjhgh")
            }
        }
    }
}
