package selvolia

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dornerio.tbapp.models.bundles.LessonSubModuleClickedBundle
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.viewType.ModuleListViewType
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.CountRepository
import app.download.CourseDashboardListener
import app.download.LessonSubModuleListClickListener

class SelvoLiaViewModel(
    application: Application,
    private val repository: CountRepository
) : AndroidViewModel(application), CourseDashboardListener, LessonSubModuleListClickListener {

    /**
     * clickTag is set through value, so onModuleClicked must run on the main thread.
     */
    val clickTag = MutableLiveData<String>()
    var selvoLiaLiveData = SelvoLiaModuleBundle()
        private set
    val resultLiveData = MutableLiveData<RequestResult<Any>>()

    /**
     * Each call starts a separate load, and every result lands in resultLiveData.
     */
    fun fetchCourseModules(courseId: String) {
        // Loads on a background scheduler and delivers on the main thread
        repository.getCourseModules(courseId)
            .R(d90.a_2.c())
            .C(o80.a_2.a())
            .N(
                { type -> onModulesLoaded(type) },
                { error -> onModulesError(error) }
            )
    }

    private fun onModulesLoaded(type: ModuleListViewType) {
        postSuccess(type)
    }

    private fun onModulesError(error: Throwable) {
        postError(error)
    }

    /**
     * postValue lets both callbacks deliver from any thread.
     */
    private fun postError(error: Throwable?) {
        resultLiveData.postValue(RequestResult.Error(error))
    }

    private fun postSuccess(result: Any) {
        resultLiveData.postValue(RequestResult.Success(result))
    }

    override fun onModuleClicked(selvoLiaDashboardModuleBundle: SelvoLiaModuleBundle) {
        // The bundle is stored before clickTag changes, so clickTag observers read the matching
        // bundle.
        selvoLiaLiveData = selvoLiaDashboardModuleBundle
        clickTag.value = selvoLiaDashboardModuleBundle.clickTag
    }

    /**
     * Schedule, view-more and lesson clicks are accepted but do nothing.
     */
    override fun onScheduleCtaClicked() {

    }

    override fun onViewMoreItemViewTypeClicked() {

    }

    override fun onLessonModuleClicked(lessonSubModuleClickedBundle: LessonSubModuleClickedBundle) {

    }

}
