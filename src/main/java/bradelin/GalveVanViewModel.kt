/*
 * Holds screen state for group selection, landing data, category lessons and lesson reminders,
 * exposing each result as LiveData. Each network action launches in viewModelScope and moves its
 * own backing MutableLiveData through Loading, then Success or Error, as a repository Flow or
 * suspend call completes. Choosing a category, either by default from landing data or through
 * onCategorySelected, drives lessonsLiveData through switchMap into paged lessons. Reminder clicks
 * send a request, write the returned flag onto the Lesson and publish it; analytics events are
 * built from the updated Lesson.
 */
package bradelin

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.masterclass.MasterclassHelper
import app.network.api.CourseItemListener
import app.payment.AnalyticsEventBuilder4
import app.subject2.GalveVanRepository
import androidx.paging.cachedIn
import androidx.paging.PagingData as MasterclassItem
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CourseDemoAnalyticsEvent
import com.dornerio.tbapp.models.masterclassmodule.GenericModel
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.masterclassmodule.remind.RemindMeModel
import com.dornerio.tbapp.models.galveVan.request.LandingScreenRequest
import com.dornerio.tbapp.models.galveVan.request.SelectGroupRequest
import com.dornerio.tbapp.models.galveVan.response.Group
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class GalveVanViewModel(
    val galveVanRepository: GalveVanRepository
) : ViewModel(), CourseItemListener {

    /* ------------------------------------------------------------------ */
    /*  STATE                                                              */
    /* ------------------------------------------------------------------ */

    private val _availabilityState = MutableLiveData<RequestResult<Any>>()
    val availabilityState: LiveData<RequestResult<Any>> get() = _availabilityState
    /**
     * Starts empty and is replaced by getLandingScreenData with the list it also publishes through
     * landingState.
     */
    var dataList: List<Any> = mutableListOf()
    private val _groupsState = MutableLiveData<RequestResult<Any>>()
    val groupsState: LiveData<RequestResult<Any>> get() = _groupsState
    private val _groupState = MutableLiveData<Group>()
    val groupState: LiveData<Group> get() = _groupState
    private val _selectGroupState = MutableLiveData<RequestResult<Any>>()
    val selectGroupState: LiveData<RequestResult<Any>> get() = _selectGroupState
    val landingState = MutableLiveData<RequestResult<Any>>()

    val mcSelectedCategory = MutableLiveData<MCSuperGroup?>()
    /**
     * switchMap calls lessonsFor again on every new category value; a null category makes
     * lessonsFor return null, so no paged data is produced for it.
     */
    val lessonsLiveData: LiveData<MasterclassItem<Any>> =
        Transformations.switchMap(mcSelectedCategory) { lessonsFor(it) }

    /* Reminder flows */
    private val _reminderState = MutableLiveData<RequestResult<Lesson>>()
    val reminderState: LiveData<RequestResult<Lesson>> get() = _reminderState
    var group: Group? = null

    /* ------------------------------------------------------------------ */
    /*  PUBLIC API                                                         */
    /* ------------------------------------------------------------------ */

    fun loadGroups() {
        viewModelScope.launch {
            // onStart sets Loading before the first element, catch turns an upstream failure into
            // Error, and each collected element becomes a Success.
            galveVanRepository.getGroupListData().onStart { _groupsState.value = RequestResult.Loading("") }
                .catch {

                    Log.e("TAG", "loadGroups: ${it.message}")
                    _groupsState.value = RequestResult.Error(it)
                }.collect { state ->
                    _groupsState.value = RequestResult.Success(state)
                    // groupState is read from the repository's selectedGroup after each successful
                    // emission, so it reflects whatever the repository holds at that moment.
                    _groupState.value = galveVanRepository.selectedGroup
                }
        }
    }

    fun getGalveVanAvailability() {
        viewModelScope.launch {
            galveVanRepository.getGalveVanAvailability()
                .onStart { _availabilityState.value = RequestResult.Loading("") }.catch {

                    Log.e("TAG", "getGalveVanAvailability: ${it.message}")
                    _availabilityState.value = RequestResult.Error(it)
                }.collect { data ->
                    _availabilityState.value =
                        RequestResult.Success(data.data as Any)
                }
        }
    }

    fun trackLessonUpdated(context: Context, updatedLesson: Lesson) {
        Analytics.sendEvent(CourseDemoAnalyticsEvent(createLessonEvent(updatedLesson)), context)
    }

    fun postUserSelectedGroup(selectGroupRequest: SelectGroupRequest) {
        viewModelScope.launch {
            galveVanRepository.postUserSelectedGroup(selectGroupRequest)
                .onStart { _selectGroupState.value = RequestResult.Loading("") }.catch {

                    // Failures are logged and posted to selectGroupState as Error.
                    Log.e("TAG", "postUserSelectedGroup: ${it.message}")
                    _selectGroupState.value = RequestResult.Error(it)
                }.collect { data ->
                    _selectGroupState.value =
                        RequestResult.Success(data)

                }

        }

    }

    /* ------------------------------------------------------------------ */
    /*  CATEGORY ↔ LESSONS                                                 */
    /* ------------------------------------------------------------------ */

    fun selectDefaultCategory(data: List<Any>) {
        // A default is applied only once; a category already chosen, for example by the user, is
        // never overwritten.
        if (mcSelectedCategory.value != null) return
        // Without a GenericModel in the list there is nothing to pick from, so the method returns
        // and leaves the selection unset.
        val generic = data.firstOrNull { it is GenericModel } as? GenericModel ?: return
        if (!generic.list.isNullOrEmpty()) {
            // The first entry wins: a list of [A, B] selects A, and setting the value starts the
            // lessons load through switchMap.
            mcSelectedCategory.value = generic.list?.get(0) as MCSuperGroup?
        }
    }

    override fun onCategorySelected(item: MCSuperGroup, position: Int) {
        // Each call builds a fresh paged source in switchMap, even when the same item is selected
        // again.
        mcSelectedCategory.value = item
    }

    /* ------------------------------------------------------------------ */
    /*  REMINDERS                                                          */
    /* ------------------------------------------------------------------ */

    override fun onReminderClicked(item: Lesson) = setReminder(item)

    fun setReminder(item: Lesson) {
        viewModelScope.launch {
            // postValue queues each update for the main thread, so observers see Loading before
            // the result.
            _reminderState.postValue(RequestResult.Loading(null))
            val json = MasterclassHelper.buildLessonLinkJson(item._id, item.mcSeriesId)
            val body = MasterclassHelper.toRequestBody(json)
            try {
                // A null or unsuccessful response is thrown as an exception so that it reaches
                // observers through the same Error path as a network failure.
                val resp = galveVanRepository.repository.postRemindMe(body) as RemindMeModel?
                if (resp == null || !resp.success) throw Exception("Reminder request failed")
                val flag = resp.details.reminderFlag
                // The passed Lesson is changed in place, so any list that holds it also sees the
                // new flag.
                item.reminderFlag = flag
                _reminderState.postValue(RequestResult.Success(item))
            } catch (e: Exception) {
                _reminderState.postValue(RequestResult.Error(e))
            }
        }
    }

    /* ------------------------------------------------------------------ */
    /*  HELPERS                                                            */
    /* ------------------------------------------------------------------ */
    fun getLandingScreenData(request: LandingScreenRequest) {
        viewModelScope.launch {
            landingState.value = RequestResult.Loading<Any>("Loading...")
            // Suspends until the repository returns the whole list, then publishes it as Success.
            dataList = galveVanRepository.getLandingPageData(request)
            landingState.value=RequestResult.Success(dataList)

        }
    }
    private fun lessonsFor(cat: MCSuperGroup?): LiveData<MasterclassItem<Any>>? =
        cat?.let { fetchLessons("live,upcoming", it.id, true).cachedIn(viewModelScope) }

    private fun fetchLessons(status: String, categoryId: String, exclusive: Boolean) =
        galveVanRepository.repository.getPagedSeries(status, 0, categoryId, exclusive)

    private fun createLessonEvent(updatedLesson: Lesson): AnalyticsEventBuilder4 {
        return AnalyticsEventBuilder4().apply {
            // A missing value is replaced with "NA", so every field of the event is set.
            setMcSeriesId(updatedLesson.mcSeriesId ?: "NA")
            setMcSeriesName(updatedLesson.mcSeriesName ?: "NA")
            setLessonId(updatedLesson._id ?: "NA")
            setLessonName(updatedLesson.properties.name ?: "NA")
            setLessonType("Study Lesson")
            // This reads the flag after setReminder has written it, so the status describes the
            // new reminder state.
            setReminderStatus(if (updatedLesson.reminderFlag) "Reminder set" else "Reminder reset")
            (updatedLesson.properties.targets?.takeIf { it.isNotEmpty() }?.get(0)?.title)?.takeIf { it.isNotEmpty() }?.let {
                setTargetTitle(it)
            }
        }
    }
}
