/*
 * Holds the daily plan screen's state and receives click callbacks from its rows.
 * getDateAndDetailsModule stores the course id and loads the day's details, and
 * getSchedulesForSpecificDate later reuses that id, so it passes a null id if it runs first. Both
 * loads run in viewModelScope and post Loading, then Success or Error, to their LiveData.
 * updateModuleDownloadState refreshes the download state of successfully loaded schedules through
 * RxJava and posts the result to updatedModuleList. Its subscriptions are disposed in onCleared.
 */
package dailyplan

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.download.CourseDashboardListener
import app.download.LessonSubModuleListClickListener
import com.dornerio.tbapp.models.bundles.LessonSubModuleClickedBundle
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.tbSelect.dailyPlan.DateAndDetailsModuleSelect
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ActivityRepository
import com.dornerio.tbapp.repo.repositories.CourseRepository
import com.dornerio.tbapp.repo.repositories.ScholarshipRepo
import com.dornerio.tbapp.repo.repositories.SelectCourseCurriculumRepo
import livedata.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch

class DailyPlanItemViewModel(
    resources: Resources
) : ViewModel(), CourseDashboardListener, LessonSubModuleListClickListener {

    /**
     * Null until the first getDateAndDetailsModule call, and overwritten by each later call.
     */
    private var courseId: String? = null
    var isFirstLoad = false

    private val courseRepository = CourseRepository(resources)
    private val dailyPlanRepository = SelectCourseCurriculumRepo()
    private val downloadRepository = ActivityRepository(resources)
    private val scheduleRepository = ScholarshipRepo(resources)
    private val disposables = CompositeDisposable()

    val dateAndDetailsLiveData = MutableLiveData<RequestResult<Any>>()
    val schedulesLiveData = MutableLiveData<RequestResult<Any>>()
    private var moduleIndexMap: HashMap<String, Int> = hashMapOf()

    val moduleIndexLiveData = MutableLiveData<Int>()

    /**
     * Receives the click tag of a clicked module only when it is neither coming soon nor carries
     * reschedule info.
     */
    val clickTagFlow = SingleLiveEvent<String>()

    private var selvoLiaModule = SelvoLiaModuleBundle()
    /**
     * This is a plain getter, not observable, returning the last module passed to onModuleClicked,
     * or a default-constructed bundle before any click.
     */
    val selvoLiaLiveData: SelvoLiaModuleBundle
        get() = selvoLiaModule

    val showComingSoonToast = MutableLiveData<Boolean>()
    val rescheduleInfo = MutableLiveData<String>()

    val updatedModuleList = MutableLiveData<RequestResult<Any>>()
    private val unusedLiveData = MutableLiveData<Any>()
    val lessonModuleClicked = MutableLiveData<LessonSubModuleClickedBundle>()

    fun getDateAndDetailsModule(courseId: String, date: String?) {
        this.courseId = courseId
        viewModelScope.launch {
            try {
                // viewModelScope runs on the main dispatcher, so value can be set directly, both
                // before and after the suspending repository call.
                dateAndDetailsLiveData.value = RequestResult.Loading(Unit)
                // A null date is sent as an empty string.
                val resp: DateAndDetailsModuleSelect = dailyPlanRepository.getDateAndDetailsModuleSelect(courseId, date ?: "")
                dateAndDetailsLiveData.value = RequestResult.Success(resp)
            } catch (exception: Exception) {
                exception.printStackTrace()
                dateAndDetailsLiveData.value = RequestResult.Error(exception)
            }
        }
    }

    override fun onScheduleCtaClicked() {
    }

    override fun onViewMoreItemViewTypeClicked() {
    }

    override fun onLessonModuleClicked(lessonSubModuleClickedBundle: LessonSubModuleClickedBundle) {
        lessonModuleClicked.value = lessonSubModuleClickedBundle
    }

    /**
     * The module is stored before branching, so selvoLiaLiveData returns the last clicked
     * module whichever branch runs.
     */
    override fun onModuleClicked(selvoLiaDashboardModuleBundle: SelvoLiaModuleBundle) {
        selvoLiaModule = selvoLiaDashboardModuleBundle
        // Branch order matters: a coming-soon module only shows the toast, even if it has
        // reschedule text. Example: with isComingSoon=false and rescheduleInfo "Moved",
        // rescheduleInfo receives "Moved". With rescheduleInfo "", clickTagFlow receives the click
        // tag.
        when {
            selvoLiaDashboardModuleBundle.isComingSoon -> {
                showComingSoonToast.value = true
            }
            selvoLiaDashboardModuleBundle.rescheduleInfo != "" -> {
                rescheduleInfo.value = selvoLiaDashboardModuleBundle.rescheduleInfo
            }
            else -> {
                clickTagFlow.value = selvoLiaDashboardModuleBundle.clickTag
            }
        }
    }

    fun getSchedulesForSpecificDate(moduleFrom: String, moduleTo: String) {
        var schedules: ArrayList<Any> = ArrayList()
        viewModelScope.launch {
            try {
                schedulesLiveData.value = RequestResult.Loading(Unit)
                // The course id comes from the last getDateAndDetailsModule call.
                schedules =
                    scheduleRepository.getSchedules(moduleFrom, moduleTo, courseId, false)
                schedulesLiveData.value = RequestResult.Success(schedules)
            } catch (exception: Exception) {
                exception.printStackTrace()
                schedulesLiveData.value = RequestResult.Error(exception)
            }
        }
    }

    fun updateModuleDownloadState() {
        // If schedules are still loading, have failed or were never requested, nothing happens and
        // updatedModuleList keeps its old value.
        if (schedulesLiveData.value is RequestResult.Success<*>) {
            // The cast expects the Success data to be the ArrayList posted by
            // getSchedulesForSpecificDate. The work runs on the io scheduler, and the result
            // arrives on the main thread, where value may be set.
            downloadRepository.updateModuleDownloadState((schedulesLiveData.value as RequestResult.Success<*>).data as ArrayList<Any>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ postUpdatedModuleList(it) }, { onUpdateError(it) })
                .also { disposables.add(it) }
        }
    }

    private fun postUpdatedModuleList(modules: ArrayList<Any>) {
        updatedModuleList.value = RequestResult.Success(modules)
    }

    private fun onUpdateError(error: Throwable) {
        // A Throwable that is not an Exception is wrapped in one, so it fits the same Error result
        // as the coroutine loads.
        updatedModuleList.value = RequestResult.Error(error as? Exception ?: Exception(error))
    }

    override fun onCleared() {
        // Disposing pending updates keeps their callbacks from setting LiveData after the view
        // model is cleared.
        disposables.clear()
        super.onCleared()
    }
}
