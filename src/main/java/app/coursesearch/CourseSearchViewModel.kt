/*
 * Runs course searches and sorts the results into per-tab LiveData, one field for each content
 * type, plus an "all" tab and loading and no-result flags. Each result pair carries a tab title
 * and a module list, and routeSearchResult picks the LiveData that title belongs to.
 * updateModuleDownloadState sends the "all" list through an Rx call and writes the updated list
 * back into that same object. splitModulesByType then copies it into the live class, doubt class,
 * video and multilang video tabs. Module clicks from the list are passed to the UI through
 * lessonSubModuleClickedMLD.
 */
package app.coursesearch

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.bundles.LessonSubModuleClickedBundle
import com.dornerio.tbapp.models.course.search.CourseSearchRequest
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.models.viewType.ModuleListViewType
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ActivityRepository
import com.dornerio.tbapp.repo.repositories.ResourcesRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import app.download.LessonSubModuleListClickListener

class CourseSearchViewModel(
    private val application: Application,
    private val courseRepository: ResourcesRepository
) : ViewModel(), LessonSubModuleListClickListener {

    var searchQuery = ""
    /**
     * Set from the repository only after a search returns at least one pair; an empty or failed
     * search leaves the old value.
     */
    var hasMoreResults = false

    /**
     * Built from the application's resources and used only by getNextActivity.
     */
    private val activityRepository = ActivityRepository(application.resources);

    val loading = MutableLiveData<Boolean>()
    val quizResults = MutableLiveData<RequestResult<Any>>()
    val notesResults = MutableLiveData<RequestResult<Any>>()
    val testResults = MutableLiveData<RequestResult<Any>>()
    val liveClassResults = MutableLiveData<RequestResult<Any>>()
    val doubtClassResults = MutableLiveData<RequestResult<Any>>()
    val videoResults = MutableLiveData<RequestResult<Any>>()
    val practiceResults = MutableLiveData<RequestResult<Any>>()
    val lessonResults = MutableLiveData<RequestResult<Any>>()
    val multilangVideoResults = MutableLiveData<RequestResult<Any>>()
    val searchState = MutableLiveData<RequestResult<Any>>()
    /**
     * Its Success payload is the object that download-state updates change in place, so other code
     * holding it sees the new list.
     */
    val allResults = MutableLiveData<RequestResult<Any>>()
    /**
     * Set true when a search returns no pairs or the "all" tab list is empty; nothing here sets it
     * back to false.
     */
    val noResults = MutableLiveData<Boolean>()
    val nextActivityData = MutableLiveData<CurrentActivityData>()
    val lessonSubModuleClickedMLD = MutableLiveData<LessonSubModuleClickedBundle>()
    /**
     * Holds the subscriptions from updateModuleDownloadState so onCleared can dispose any that are
     * still running.
     */
    private val disposables by lazy { CompositeDisposable() }

    // Republishes the updated modules of the "all" tab into the per-type tabs
    private fun splitModulesByType(moduleListViewType: ModuleListViewType) {
        val liveClasses = ArrayList<Any>()
        val doubtClasses = ArrayList<Any>()
        val videos = ArrayList<Any>()
        val multilangVideos = ArrayList<Any>()
        // Only ModuleItemViewType entries whose type is one of these four strings are copied. With
        // two "Video" items and one "Quiz" item, videoResults gets two items, and the quiz item
        // goes to no tab here.
        moduleListViewType.moduleList.map { item ->
            if (item is ModuleItemViewType) {
                when (item.type) {
                    "Live Class" -> liveClasses.add(item)
                    "Doubt Class" -> doubtClasses.add(item)
                    "Video" -> videos.add(item)
                    "Multilang Video" -> multilangVideos.add(item)
                }
            }
        }
        var viewTypes = ModuleListViewType()
        // An empty category is skipped, so that tab keeps the value it had before rather than
        // being emptied.
        if (liveClasses.isNotEmpty()) {
            viewTypes.moduleList = liveClasses
            liveClassResults.value = RequestResult.Success(viewTypes)
        }
        if (doubtClasses.isNotEmpty()) {
            viewTypes = ModuleListViewType().apply { moduleList = doubtClasses }
            doubtClassResults.value = RequestResult.Success(viewTypes)
        }
        if (videos.isNotEmpty()) {
            viewTypes = ModuleListViewType().apply { moduleList = videos }
            videoResults.value = RequestResult.Success(viewTypes)
        }
        if (multilangVideos.isNotEmpty()) {
            viewTypes = ModuleListViewType().apply { moduleList = multilangVideos }
            multilangVideoResults.value = RequestResult.Success(viewTypes)
        }
    }

    /**
     * The first element is a tab title and the second is that tab's module list.
     */
    private fun routeSearchResult(result: Pair<String, ModuleListViewType>) {
        when (result.first) {
            // The "all" tab is matched against a localized string resource, while the other titles
            // are fixed literals.
            application.getString(R.string.all_results_search_tab_title) -> {
                if (result.second.moduleList.isEmpty()) {
                    noResults.value = true
                } else {
                    // searchState only becomes Success here, so it stays Loading when the search
                    // has no non-empty "all" tab.
                    searchState.value = RequestResult.Success(result.second)
                    allResults.value = RequestResult.Success(result.second)
                }
            }
            "Quiz" -> if (result.second.moduleList.isNotEmpty()) quizResults.value =
                RequestResult.Success(result.second)
            "Notes" -> if (result.second.moduleList.isNotEmpty()) notesResults.value =
                RequestResult.Success(result.second)
            "Test" -> if (result.second.moduleList.isNotEmpty()) testResults.value =
                RequestResult.Success(result.second)
            "Live Class" -> if (result.second.moduleList.isNotEmpty()) liveClassResults.value =
                RequestResult.Success(result.second)
            "Doubt Class" -> if (result.second.moduleList.isNotEmpty()) doubtClassResults.value =
                RequestResult.Success(result.second)
            "Video" -> if (result.second.moduleList.isNotEmpty()) videoResults.value =
                RequestResult.Success(result.second)
            "Practice" -> if (result.second.moduleList.isNotEmpty()) practiceResults.value =
                RequestResult.Success(result.second)
            "Lesson" -> if (result.second.moduleList.isNotEmpty()) lessonResults.value =
                RequestResult.Success(result.second)
            "Multilang Video" -> if (result.second.moduleList.isNotEmpty()) {
                multilangVideoResults.value = RequestResult.Success(result.second)
            }
        }
    }

    private fun handleModuleListUpdate(arrayList: ArrayList<*>) {
        onGetUpdatedModuleListSuccess(arrayList)
    }

    private fun handleModuleListError(throwable: Throwable) {
        // Overload resolution picks the Throwable overload, so this marks allResults as an error.
        onGetUpdatedModuleListSuccess(throwable)
    }

    private fun onGetUpdatedModuleListSuccess(tArrayList: Any?) {
        // The update is dropped when allResults holds no Success, for example after an error or
        // before any search.
        if (allResults.value is RequestResult.Success<*>) {
            val moduleListViewType = (allResults.value as RequestResult.Success<*>).data as ModuleListViewType
            moduleListViewType.moduleList = tArrayList as ArrayList<Any>
            // Setting the value again, even to the same object, is what notifies observers of the
            // changed list.
            allResults.value = RequestResult.Success(moduleListViewType)
            splitModulesByType(moduleListViewType)
        }
    }

    private fun onGetUpdatedModuleListSuccess(throwable: Throwable) {
        allResults.value = RequestResult.Error(throwable)
    }

    override fun onLessonModuleClicked(lessonSubModuleClickedBundle: LessonSubModuleClickedBundle) {
        lessonSubModuleClickedMLD.value = lessonSubModuleClickedBundle
    }

    /**
     * On failure the stack trace is printed and nextActivityData keeps its old value.
     */
    fun getNextActivity(courseId: String) {
        viewModelScope.launch {
            try {
                val currentActivityData = activityRepository.getNextActivityData(courseId)
                nextActivityData.value = currentActivityData
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun updateModuleDownloadState() {
        ((allResults.value as? RequestResult.Success<*>)?.let { it.data as ModuleListViewType }?.moduleList)?.run {
            // The work runs on the IO scheduler and the result comes back on the main thread,
            // where LiveData.value may be set. Nothing happens when allResults holds no Success.
            disposables.add(courseRepository.updateModuleDownloadState(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleModuleListUpdate, ::handleModuleListError))
        }
    }

    fun searchCourses(courseSearchRequest: CourseSearchRequest) {
        viewModelScope.launch {
            // Loading is published before the repository call, so observers see it even if the
            // call fails.
            searchState.value = RequestResult.Loading("")
            try {
                val results = courseRepository.searchCourses(
                    courseSearchRequest
                )
                if (results.isEmpty()) {
                    noResults.value = true
                    // Returns early, so hasMoreResults is not updated for an empty result.
                    return@launch
                }
                for (result in results) {
                    routeSearchResult(result)
                }
                hasMoreResults = courseRepository.hasMoreResults()
            } catch (e: Exception) {
                // Any failure, including one thrown while routing, replaces searchState with an
                // error; tabs already filled keep their values.
                searchState.value = RequestResult.Error(e)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        searchQuery = ""
        courseRepository.clear()
        // Disposes pending download-state subscriptions so their callbacks no longer reach this
        // ViewModel.
        disposables.clear()
    }

}
