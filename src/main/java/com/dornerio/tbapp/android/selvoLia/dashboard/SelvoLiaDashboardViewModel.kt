/*
 * A ViewModel that loads dashboard content through repositories and publishes each result on
 * LiveData for the screen to observe. Reactive calls subscribe on the IO scheduler, observe on the
 * main thread and are collected in one CompositeDisposable that onCleared clears; coroutine calls
 * run in viewModelScope and set values directly. List clicks arrive through the implemented
 * listener methods, which store the clicked bundle in a field before setting a LiveData flag. Some
 * calls depend on earlier ones: updateModuleDownloadState needs a successful getSelvoLiaDashboard,
 * and removeEmiElement uses the select repo only once initGetData has produced a value.
 */
package com.dornerio.tbapp.android.selvoLia.dashboard

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.download.CourseDashboardListener
import app.download.LessonSubModuleListClickListener
import com.dornerio.tbapp.models.bundles.LessonSubModuleClickedBundle
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.course.access.CourseAccessResponse
import com.dornerio.tbapp.models.course.demo.RegisterModuleBody
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItemViewType
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaSectionBundle
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.StudentsRepo
import com.dornerio.tbapp.repo.repositories.ActivityRepository
import com.dornerio.tbapp.repo.repositories.SelectDashboardRepo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import app.state.TaskState

/**
 * The class implements the click listener interfaces so list rows can report clicks straight to
 * it; resources is handed on to the SelectDashboardRepo below.
 */
class SelvoLiaDashboardViewModel(
    val resources: Resources,
    var repo: ActivityRepository
) : ViewModel(), CourseDashboardListener, SelvoLiaSectionClickListener,
    SelvoLiaDashboardLearningPassListener, LessonSubModuleListClickListener {
    var selvoLiaDashboardItems = MutableLiveData<RequestResult<Any>>()
    /**
     * Lazily created on the first add (or in onCleared); it holds the subscriptions started by
     * getFilteredSchedule, getSelvoLiaDashboard and updateModuleDownloadState.
     */
    private val disposables by lazy { CompositeDisposable() }
    var nextActivityData = MutableLiveData<CurrentActivityData>()
    var onRemoveItemMLD = MutableLiveData<ArrayList<Any>>()
    val expiredLicenseExist = MutableLiveData<Boolean>()
    var taskState = MutableLiveData<TaskState>()
    var clickTag = MutableLiveData<String>()
    var showComingSoonToast = MutableLiveData<Boolean>()
    /**
     * Plain field, not LiveData: observers of showComingSoonToast or clickTag read it after being
     * notified.
     */
    var selvoLiaLiveData = SelvoLiaModuleBundle()
    var onLearningPassClicked = SingleLiveEvent<Boolean>()
    var onSectionClicked = MutableLiveData<Boolean>()
    /**
     * Holds the last clicked section, written by onSectionClicked before the onSectionClicked flag
     * is set.
     */
    var sectionBundle = SelvoLiaSectionBundle()
    var onScheduleCtaClicked = MutableLiveData<Boolean>()
    var updatedModuleList = MutableLiveData<RequestResult<Any>>()
    val onGetSkillCourseDashboardMLD = MutableLiveData<RequestResult<Any>>()
    var selvoLiaScheduleFilteredItems = MutableLiveData<SelvoLiaScheduleItemViewType>()
    /**
     * There is one instance per ViewModel, so the repo that initGetData loads through is the same
     * one that removeAnnouncement and removeEmiElement filter.
     */
    private val selvoLiaSelectDashboardRepo = SelectDashboardRepo(resources)
    var selvoLiaSelectDashboardData = MutableLiveData<RequestResult<Any>>()
    var registerModuleResponseMLD = MutableLiveData<RequestResult<Any>>()

    /**
     * This is a synchronous repository read assigned with value, so it must be called on the main
     * thread.
     */
    fun doesExpiredLicenseExist() {
        expiredLicenseExist.value = repo.getDoesExpiredLicenseExist()
    }

    fun getDashboardForSkillCourses(courseId: String) {
        viewModelScope.launch {
            try {
                // Loading is set inside the coroutine, and the catch turns any exception into
                // Error, so observers see Loading followed by exactly one of Success or Error.
                onGetSkillCourseDashboardMLD.value = RequestResult.Loading("loading")
                val items = repo.getSkillCoursesDashboard(courseId, null)
                onGetSkillCourseDashboardMLD.value = RequestResult.Success(items)
            } catch (e: Exception) {
                onGetSkillCourseDashboardMLD.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * The chain uses safe calls, so if the repository returns null nothing subscribes. The error
     * handler is empty, so on failure taskState and the filtered items keep their previous values.
     */
    fun getFilteredSchedule(courseId: String, filterId: String) {
        repo.getSelvoLiaFilteredSchedule(courseId, filterId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // Null emissions are skipped, so only a real item marks the task as loaded.
                it?.let {
                    onSelvoLiaFilteredSchedule(it)
                }
            }, {})?.let { disposables.add(it) }
    }

    /**
     * This returns the repository result directly to the caller instead of publishing it on
     * LiveData.
     */
    fun getNewfilters(filterId: String) = repo.getUpdatedFilters(filterId)

    fun getNextActivity(courseId: String) {
        viewModelScope.launch {
            try {
                val activityData = repo.getNextActivityData(courseId)
                nextActivityData.value = activityData
            } catch (e: Exception) {
                // Failures are only printed, so nextActivityData keeps whatever it held before.
                e.printStackTrace()
            }
        }
    }

    fun getSelvoLiaDashboard(
        courseId: String,
        courseName: String,
        disableAnalysis: Boolean,
        courseResponse: CourseAccessResponse?
    ) {
        // Loading is set synchronously before subscribing, so the screen can show progress at
        // once; the success and error callbacks later replace it.
        selvoLiaDashboardItems.value = RequestResult.Loading("")
        val disposable = repo.getSelvoLiaDashboard(
            courseId, courseName, disableAnalysis, courseResponse
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSelvoLiaDashboardSuccess(it)
            }, {
                onSelvoLiaDashboardError(it)
            })
        disposables.add(disposable)
    }

    fun initGetData(
        classId: String,
        className: String,
        isOngoing: Boolean,
        classFrom: String,
        isLeaderboardEnabled: Boolean,
        isAnnouncementEnabled: Boolean,
        isEmiEnabled: Boolean = false,
    ) {
        viewModelScope.launch {
            try {
                selvoLiaSelectDashboardData.value = RequestResult.Loading("")
                var list: List<Any> = arrayListOf()
                // isOngoing decides which repo call runs: the leaderboard and announcement flags
                // reach only the ongoing call, and classFrom reaches only the upcoming call.
                if (isOngoing) {
                    list = selvoLiaSelectDashboardRepo.getOngoingDashboardData(
                        classId,
                        className,
                        isLeaderboardEnabled,
                        isAnnouncementEnabled,
                        isEmiEnabled
                    )
                } else {
                    list = selvoLiaSelectDashboardRepo.getUpcomingDashboardData(
                        classId, className, classFrom, isEmiEnabled
                    )
                }
                selvoLiaSelectDashboardData.value = RequestResult.Success(list)
            } catch (e: Exception) {
                e.printStackTrace()
                selvoLiaSelectDashboardData.value = RequestResult.Error(e)
            }
        }
    }

    private fun onGetUpdatedModuleListSuccess(list: Any) {
        updatedModuleList.value = RequestResult.Success(list)
    }

    private fun onSelvoLiaDashboardSuccess(list: Any) {
        selvoLiaDashboardItems.value = RequestResult.Success(list)
    }

    private fun onSelvoLiaDashboardError(error: Throwable) {
        selvoLiaDashboardItems.value = RequestResult.Error(error)
    }

    private fun onSelvoLiaFilteredSchedule(item: SelvoLiaScheduleItemViewType) {
        // taskState is set immediately while the items use postValue, which is delivered on a
        // later main-loop pass, so observers may see "loaded" before the new items arrive.
        taskState.value = TaskState("loaded")
        selvoLiaScheduleFilteredItems.postValue(item)
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes pending reactive work, so no callback writes to LiveData after the
        // ViewModel is gone; coroutines stop with viewModelScope.
        disposables.clear()
    }

    /****** implementation of different listeners from model ********/

    override fun onLearningPassClickListener() {
        onLearningPassClicked.value = true
    }

    override fun onModuleClicked(selvoLiaDashboardModuleBundle: SelvoLiaModuleBundle) {
        // The bundle is stored before any LiveData is set, so observers of showComingSoonToast or
        // clickTag can read selvoLiaLiveData and get the clicked module. Coming-soon
        // modules never emit a click tag.
        selvoLiaLiveData = selvoLiaDashboardModuleBundle
        if (selvoLiaDashboardModuleBundle.isComingSoon) {
            showComingSoonToast.value = true
        } else {
            clickTag.value = selvoLiaDashboardModuleBundle.clickTag
        }
    }

    override fun onScheduleCtaClicked() {
        onScheduleCtaClicked.value = true
    }

    override fun onSectionClicked(
        selvoLiaSectionBundle: SelvoLiaSectionBundle,
        position: Int
    ) {
        // The section is stored before the flag fires so the observer reads the clicked section;
        // position is not used.
        sectionBundle = selvoLiaSectionBundle
        onSectionClicked.value = true
    }

    override fun onLessonModuleClicked(lessonSubModuleClickedBundle: LessonSubModuleClickedBundle) {

    }

    override fun onViewMoreItemViewTypeClicked() {
    }

    fun postRegisterModule(registerModuleBody: RegisterModuleBody) {
        viewModelScope.launch {
            try {
                registerModuleResponseMLD.value = RequestResult.Loading("Registering...")
                // A new StudentsRepo is created for each registration.
                val registerModuleResponse = StudentsRepo().registerModule(
                    registerModuleBody
                )
                // The module id is copied from the request's mid so the observer of the response
                // can tell which module was registered.
                registerModuleResponse.moduleId = registerModuleBody.mid
                registerModuleResponseMLD.value = RequestResult.Success(
                    registerModuleResponse
                )
            } catch (e: Exception) {
                registerModuleResponseMLD.value = RequestResult.Error(e)
            }
        }
    }
    fun removeAnnouncement(id: String, isSelvoLia: Boolean) {
        // Both branches publish the remaining items on onRemoveItemMLD. The select branch casts
        // the repo result to ArrayList<Any>, so that result has to be an ArrayList.
        if (isSelvoLia) {
            val filteredList = selvoLiaSelectDashboardRepo.filterAnnouncementsById(id)
            onRemoveItemMLD.value = filteredList as ArrayList<Any>
        } else {
            val filteredList = repo.removeAnnouncement(id)
            onRemoveItemMLD.value = filteredList
        }
    }
    fun removeEmiElement(id: String, isSelvoLia: Boolean) {
        // The instalment card passes true on both dashboards; only the select one loads into selvoLiaSelectDashboardRepo.
        if (isSelvoLia && selvoLiaSelectDashboardData.value != null) {
            val filteredList = selvoLiaSelectDashboardRepo.removeInstalments(id)
            onRemoveItemMLD.value = filteredList as ArrayList<Any>
        } else {
            val filteredList = repo.removeEmiElement(id)
            onRemoveItemMLD.value = filteredList
        }
    }

    fun updateModuleDownloadState() {
        // This returns early unless the dashboard LiveData currently holds a Success. For example,
        // while the dashboard is Loading or after an Error, nothing is refreshed. The Success data
        // must be an ArrayList for the cast to succeed.
        val existingList = if (selvoLiaDashboardItems.value is RequestResult.Success<*>) (selvoLiaDashboardItems.value as RequestResult.Success<*>).data as ArrayList<Any> else return
        val disposable = repo.updateModuleDownloadState(existingList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The refreshed list goes to updatedModuleList rather than selvoLiaDashboardItems,
                // so each later call starts again from the list of the last dashboard load.
                onGetUpdatedModuleListSuccess(it)
            }, {
                updatedModuleList.value = RequestResult.Error(it)
            })
        disposables.add(disposable)
    }
}
