package app.course

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.course.demo.NextActivityData
import com.dornerio.tbapp.models.course.demo.RegisterModuleBody
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.CourseRepository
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

    private val nextActivity = MutableLiveData<NextActivityData?>()

    fun nextActivityData(): LiveData<NextActivityData?> = nextActivity
    fun getNextActivityData() = nextActivityData()

    /**
     * The module after [moduleId] in the free demo of course [courseId], in the demo's order with
     * the student's progress; null when it is the last one or the demo can't be read.
     */
    fun fetchNextActivity(moduleId: String, courseId: String) {
        viewModelScope.launch {
            val repo = CourseRepository(resources)
            nextActivity.value = try {
                repo.getNextActivity(repo.getCourseDemo(courseId), moduleId, repo.getStudentClassProgress(courseId), courseId)
            } catch (e: Exception) {
                null
            }
        }
    }

    fun loadNextActivity(moduleId: String, courseId: String) = fetchNextActivity(moduleId, courseId)
}
