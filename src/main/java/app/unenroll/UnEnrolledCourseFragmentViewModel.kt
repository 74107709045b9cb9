/*
 * Runs the unenroll fetch on viewModelScope and reports through two LiveData fields:
 * unEnrollResult moves from Loading to Success with the data or to Error on an exception.
 */
package app.unenroll

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attempted.UnenrolledCourseRepo
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch

class UnEnrolledCourseFragmentViewModel : ViewModel() {

    private val repository : UnenrolledCourseRepo = UnenrolledCourseRepo()
    val unEnrollResult: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    val unEnrolled: MutableLiveData<Boolean> = MutableLiveData()

    fun unEnrollCourses(){
        viewModelScope.launch {
            try {
                unEnrollResult.value = RequestResult.Loading("")
                val data = repository.fetchAllClassData()
                // An empty result never sets Success; unEnrollResult stays at Loading and
                // unEnrolled turns true instead.
                if (data.size > 0) unEnrollResult.value = RequestResult.Success(data)
                else unEnrolled.value = true
            }catch (e: Exception){
                e.printStackTrace()
                unEnrollResult.value = RequestResult.Error(e)
            }
        }
    }
}
