/*
 * Exposes course details and next-activity data from AboutTheCourseRepository as LiveData, loading
 * each in viewModelScope so the work stops when the ViewModel is cleared. It also handles
 * dashboard clicks: a module click stores the module bundle and then publishes that bundle's
 * clickTag for observers.
 */
package app.course.about

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.download.CourseDashboardListener
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.AboutTheCourseRepository
import kotlinx.coroutines.launch

class AboutTheCourseViewModel: ViewModel(), CourseDashboardListener {
    private val repository = AboutTheCourseRepository()

    val courseDetailsResult = MutableLiveData<RequestResult<Any>>()
    val nextActivityData = MutableLiveData<CurrentActivityData>()

    val clickTag = MutableLiveData<String>()
    /**
     * This is a plain property, not LiveData; onModuleClicked assigns it before emitting clickTag,
     * so a clickTag observer reads the matching bundle.
     */
    var selvoLiaLiveData: SelvoLiaModuleBundle = SelvoLiaModuleBundle()
        private set

    fun getNextActivity(courseId: String) {
        viewModelScope.launch {
            try {
                // A failure is only printed, so nextActivityData keeps its previous value and
                // observers get no error state.
                nextActivityData.value = repository.getNextActivityData(courseId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getCourseDetails(courseId: String, projection: String) {
        viewModelScope.launch {
            try {
                // For each call, observers see Loading first and then either Success or Error.
                courseDetailsResult.value = RequestResult.Loading(data = "loading")

                val response = repository.getCourseDetails(courseId, projection)

                courseDetailsResult.value = RequestResult.Success(response)
            } catch (e: Exception) {
                courseDetailsResult.value = RequestResult.Error(e)
            }
        }
    }

    override fun onModuleClicked(selvoLiaDashboardModuleBundle: SelvoLiaModuleBundle) {
        selvoLiaLiveData = selvoLiaDashboardModuleBundle
        clickTag.value = selvoLiaDashboardModuleBundle.clickTag
    }

    override fun onViewMoreItemViewTypeClicked() {
    }

    override fun onScheduleCtaClicked() {
    }

}
