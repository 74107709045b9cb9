/*
 * Sends a mobile number to request a call about new batches of a course, and publishes the reply
 * or the failure on postResult.
 */
package app.select.viewmodel

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.tbSelect.reqCall.response.CommonResponseWithMessageOnly
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.TbSelectRepo
import kotlinx.coroutines.launch

class NewBatchesRequestACallViewModel(private val resources: Resources) : ViewModel() {
    val repo = TbSelectRepo(resources)
    val postResult = MutableLiveData<RequestResult<Any>>()

    fun postMobileNumber(courseId: String, mobileNumber: String) {
        viewModelScope.launch {
            try {
                // The request is tagged newBatchRequest. A reply of any other type fails the cast
                // and is reported as Error, just like a network failure.
                val response =
                    repo.postRequestCall(mobileNumber, courseId, "newBatchRequest") as CommonResponseWithMessageOnly
                postResult.value = RequestResult.Success(response)
            } catch (e: Exception) {
                e.printStackTrace()
                postResult.value = RequestResult.Error(e)
            }
        }
    }
}
