/*
 * Loads a course's available dates and its date-range schedule, each exposed as LiveData holding a
 * RequestResult. Each method launches a coroutine in viewModelScope that sets Loading, awaits a
 * repository call, then sets Success with the response or Error with the caught exception. Earlier
 * requests are not cancelled, so overlapping calls may finish in any order and the last to finish
 * decides the value. All coroutines stop when the ViewModel is cleared.
 */
package app.zalvero

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ScholarshipRepo
import com.dornerio.tbapp.repo.repositories.SelectCourseCurriculumRepo
import kotlinx.coroutines.launch

class ZalveRoScheduleViewModel(resources: Resources) : ViewModel() {

    /**
     * Only this repository needs Resources, which is why the ViewModel takes them.
     */
    private val scheduleRepository = ScholarshipRepo(resources)

    val dateWiseScheduleState: MutableLiveData<RequestResult<Any>> = MutableLiveData()

    private val classDayRepo = SelectCourseCurriculumRepo()
    val availableDatesState: MutableLiveData<RequestResult<Any>> = MutableLiveData()

    fun getAvailableDates(courseId: String, projection: String) {
        viewModelScope.launch {
            try {
                availableDatesState.value = RequestResult.Loading("loading")
                val classDays = classDayRepo.getClassDays2(courseId, projection)
                availableDatesState.value = RequestResult.Success(classDays)
            } catch (e: Exception) {
                availableDatesState.value = RequestResult.Error(e)
            }
        }
    }

    fun getDateWiseClassSchedule(from: String, to: String, courseId: String) {
        viewModelScope.launch {
            try {
                dateWiseScheduleState.value = RequestResult.Loading("loading")
                val scholarshipScheduleResponse = scheduleRepository
                    .getDateWiseClassSchedule(from, to, courseId, genericCourse = true)
                dateWiseScheduleState.value = RequestResult.Success(scholarshipScheduleResponse)
            } catch (e: Exception) {
                dateWiseScheduleState.value = RequestResult.Error(e)
            }
        }
    }
}
