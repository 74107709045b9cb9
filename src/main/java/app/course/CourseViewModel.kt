package app.course

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.course.demo.RegisterModuleBody
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.StudentsRepo
import kotlinx.coroutines.launch

/**
 * A course page's own requests: registering the student for one of the course's modules (a demo
 * class, a lesson reminder). [courseId] is the course the page shows.
 */
class CourseViewModel(val resources: Resources, val courseId: String) : ViewModel() {

    private val studentsRepo = StudentsRepo()

    val registerModuleResponseMLD = MutableLiveData<RequestResult<Any>>()

    fun postRegisterModule(body: RegisterModuleBody) {
        registerModuleResponseMLD.value = RequestResult.Loading("")
        viewModelScope.launch {
            registerModuleResponseMLD.value = try {
                RequestResult.Success(studentsRepo.registerModule(body))
            } catch (e: Exception) {
                RequestResult.Error(e)
            }
        }
    }
}
