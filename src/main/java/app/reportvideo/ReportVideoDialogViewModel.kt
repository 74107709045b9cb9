/*
 * Runs the video report post and the screenshot upload on viewModelScope and exposes each through
 * its own LiveData. Each LiveData moves from Loading to either Success with the response or Error
 * with the exception. The two operations are independent, so observers must watch reportResult and
 * uploadResult separately.
 */
package app.reportvideo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.courseVideo.notes.models.UploadImageResponse
import com.dornerio.tbapp.models.courseVideo.reportVideo.PostReportBody
import com.dornerio.tbapp.models.courseVideo.reportVideo.PostReportResponse.PostReportResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ReportVideoRepository
import kotlinx.coroutines.launch
import app.common.ImageLoader

class ReportVideoDialogViewModel : ViewModel() {

    val repository = ReportVideoRepository()
    val reportResult = MutableLiveData<RequestResult<Any>>()
    val uploadResult = MutableLiveData<RequestResult<Any>>()

    fun postVideoReport(postReportBody: PostReportBody) {
        viewModelScope.launch {
            try {
                // Values are set directly because viewModelScope runs on the main dispatcher,
                // where LiveData.setValue is allowed.
                reportResult.value = RequestResult.Loading("loading")
                // The cast turns an unexpected response type into a ClassCastException, which the
                // catch below publishes as Error just like a failed request.
                val postReportResponse = repository.postReport(postReportBody) as PostReportResponse
                onReportSuccess(postReportResponse)
            } catch (e: Exception) {
                reportResult.value = RequestResult.Error(e)
            }
        }
    }

    fun uploadScreenshot(imagePath: String) {
        viewModelScope.launch {
            try {
                uploadResult.value = RequestResult.Loading("Loading")
                // A failure building the multipart part from imagePath also lands in the catch, so
                // uploadResult gets Error without any request being sent.
                val image = ImageLoader.createImagePart(imagePath)
                val uploadImageResponse = repository.uploadImage(image) as UploadImageResponse
                onUploadSuccess(uploadImageResponse)
            } catch (e: Exception) {
                uploadResult.value = RequestResult.Error(e)
            }
        }
    }

    private fun onUploadSuccess(response: UploadImageResponse) {
        uploadResult.value = RequestResult.Success(response)
    }

    private fun onReportSuccess(response: PostReportResponse) {
        reportResult.value = RequestResult.Success(response)
    }
}
