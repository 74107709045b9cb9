/*
 * Loads a course's study plan, filtered schedules, next activity and current section list from
 * SelvoLiaRepo, and publishes each through its own MutableLiveData for the UI to observe.
 * getFilteredSchedule uses an RxJava chain that runs on the io scheduler and delivers on the main
 * thread; its subscription is held in disposables until onCleared disposes it. getSelvoLiaSchedule
 * and getNextActivity run as viewModelScope coroutines instead. Schedule results and failures are
 * reported through taskState. The class also serves as the section and filter click listener,
 * turning clicks into LiveData values.
 */
package com.dornerio.tbapp.android.selvoLia.schedule

import android.content.res.Resources
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.android.selvoLia.dashboard.SelvoLiaSectionClickListener
import com.dornerio.tbapp.android.selvoLia.subjectFilter.SubjectFilterBundle
import com.dornerio.tbapp.base.ScheduleViewModelContract
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItem
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItemViewType
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaSectionBundle
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilterItemViewType
import com.dornerio.tbapp.repo.repositories.SelvoLiaRepo
import events.Event
import app.state.TaskState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.net.UnknownHostException

open class SelvoLiaScheduleViewModel(
    val resources: Resources,
    val repo: SelvoLiaRepo
) : ViewModel(), SelvoLiaSectionClickListener,
    ScheduleViewModelContract {
    var selvoLiaScheduleItems = MutableLiveData<SelvoLiaScheduleItemViewType>()
    var selvoLiaScheduleFilteredItems = MutableLiveData<SelvoLiaScheduleItemViewType>()
    var taskState = MutableLiveData<TaskState>()
    /**
     * Lazy, so if getFilteredSchedule is never called, the dispose call in onCleared is the first
     * access and creates an empty container.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Only logs; it receives whatever escapes the try block in getSelvoLiaSchedule, such as an
     * exception thrown by the error handler itself.
     */
    private val exceptionHandler = CoroutineExceptionHandler { context, exception ->
        Log.d("My", "$context: $exception")
    }
    var nextActivityData = MutableLiveData<CurrentActivityData>()

    private fun onSelvoLiaFilteredSchedule(item: SelvoLiaScheduleItemViewType) {
        // Loading finished
        taskState.value = TaskState("loaded")
        // The loaded state is set at once with value, while the list is posted and arrives on a
        // later main-loop pass.
        selvoLiaScheduleFilteredItems.postValue(item)
    }

    private fun onSelvoLiaScheduleError(e: Throwable?) {
        // Maps failures to three states: an UnknownHostException gives network_failed_state with
        // no message, another error with a message gives request_failed_state carrying it, and a
        // null error or one without a message gives network_failed_state with the no-internet
        // string. It sets value directly, so it must run on the main thread, which both callers
        // ensure.
        when (e) {
            is UnknownHostException -> {
                taskState.value = TaskState("network_failed_state")
            }
            else -> {
                if (e?.message != null) {
                    taskState.value = TaskState("request_failed_state", e.message!!)
                } else {
                    val message = resources.getString(com.dornerio.tbapp.R.string.no_internet_connection)
                    taskState.value = TaskState("network_failed_state", message)
                }
            }
        }
    }

    private fun onSelvoLiaScheduleSuccess(item: SelvoLiaScheduleItemViewType) {
        // Loading finished
        taskState.value = TaskState("loaded")
        selvoLiaScheduleItems.value = item
    }

    fun getFilteredSchedule(courseId: String, filterId: String) {
        val filteredSchedule = repo.getSelvoLiaFilteredSchedule(courseId, filterId)?.subscribeOn(
            Schedulers.io()
        )?.observeOn(
            AndroidSchedulers.mainThread()
        )?.subscribe(
            { item ->
                if (item != null) onSelvoLiaFilteredSchedule(item)
            },
            { e -> onSelvoLiaScheduleError(e) })
        filteredSchedule?.let { disposables.add(it) }
    }

    fun getNewfilters(filterId: String): ArrayList<SubjectFilterItemViewType> = repo.getUpdatedFilters(filterId)

    fun getNextActivity(courseId: String) {
        viewModelScope.launch {
            try {
                // Failures are only printed, so nextActivityData keeps its previous value and
                // taskState is not touched.
                val response = repo.getNextActivityData(courseId)
                nextActivityData.value = response
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getSelvoLiaSchedule(courseId: String, filterId: String?, isOnline: Boolean, includesCompleted: Boolean = true,forceRefresh: Boolean = false) {
        viewModelScope.launch(exceptionHandler) {
            try {
                // The study plan always comes with its subject chips; the repo has no completed-modules option.
                val response = repo.getSelvoLiaStudyPlan(courseId, filterId, isOnline, forceFilterRefresh = forceRefresh)
                // A null response leaves both the items and taskState unchanged.
                if (response != null) {
                    onSelvoLiaScheduleSuccess(response)
                }
            } catch (e: Exception) {
                onSelvoLiaScheduleError(e)
            }
        }
    }
    var scheduleModulesListMLD = MutableLiveData<ArrayList<SelvoLiaScheduleItem>>()

    fun getScheduleModulesList() {
        val scheduleList = repo.getCurrentSectionItems()
        scheduleModulesListMLD.value = scheduleList
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    var onSectionClicked = MutableLiveData<Event<Int>>()

    // Bundle of the last clicked section

    var sectionBundle: SelvoLiaSectionBundle = SelvoLiaSectionBundle()

    var onFilterClicked = MutableLiveData<SubjectFilterBundle>()

    override fun onFilterClicked(isSelected: Boolean, filterId: String, courseId: String) {
        // Tapping the filter that is already selected publishes nothing.
        if (isSelected) {
            return
        }
        val subjectFilterBundle = SubjectFilterBundle()
        subjectFilterBundle.setCourseId(courseId)
        subjectFilterBundle.setFilterId(filterId)
        onFilterClicked.value = subjectFilterBundle
    }

    override fun onSectionClicked(
        selvoLiaSectionBundle: SelvoLiaSectionBundle,
        position: Int
    ) {
        // Stored before the event is set, so an observer reacting to the position can read the
        // matching bundle from sectionBundle.
        sectionBundle = selvoLiaSectionBundle
        this@SelvoLiaScheduleViewModel.onSectionClicked.value = Event(position)
    }
}
