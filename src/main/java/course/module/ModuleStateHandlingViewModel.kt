/*
 * Loads one course module through the repository and turns it into LiveData events for a screen.
 * fetchModuleDetails remembers its arguments so refresh can repeat them, then getEntityDetails
 * posts Loading, cancels any earlier fetch, and on success stores the module, posts the next
 * activity and Success, and hands the module to handleEntity to route it by type, access and
 * enrollment. getCurrentModule hides the stored module unless moduleResult holds Success, so the
 * access checks and click handlers act only after a fetch has finished. Most fields are public
 * MutableLiveData and are also handed out read-only, some under other names, by the accessor
 * functions.
 */
package course.module

import android.text.TextUtils
import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.CourseModuleDetailsData
import com.dornerio.tbapp.models.course.NextActivity
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.CourseRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ModuleStateHandlingViewModel(val courseRepo: CourseRepository) : ViewModel() {

    //region vars
    val moduleResult = MutableLiveData<RequestResult<Any>>()
    val moduleIdLiveData = MutableLiveData<String>()
    /**
     * An exception that escapes the fetch coroutine reaches this handler, which only logs it.
     */
    private val exceptionHandler = ModuleExceptionHandler(CoroutineExceptionHandler.Key)
    val entityResult = MutableLiveData<RequestResult<Any>>()
    val nextActivity = MutableLiveData<NextActivity>()
    val quizModules = MutableLiveData<CourseModuleDetailsData>()
    val practiceModules = MutableLiveData<CourseModuleDetailsData>()
    val testModules = MutableLiveData<CourseModuleDetailsData>()
    val notesModules = MutableLiveData<CourseModuleDetailsData>()
    val unreleasedData = MutableLiveData<CourseModuleDetailsData>()

    val enrollAction = MutableLiveData<Any>()
    val notEnrollAction = MutableLiveData<Any>()

    val globalPassData = MutableLiveData<CourseModuleDetailsData>()
    val noAccessData = MutableLiveData<CourseModuleDetailsData>()

    val quizStartId = MutableLiveData<String>()
    val quizResultId = MutableLiveData<String>()
    val practiceStart = MutableLiveData<Any>()
    val testStart = MutableLiveData<Any>()
    val testResult = MutableLiveData<Any>()
    val notesData = MutableLiveData<CourseModuleDetailsData>()
    val inactiveData = MutableLiveData<CourseModuleDetailsData>()
    val freeData = MutableLiveData<CourseModuleDetailsData>()
    val premiumClassId = MutableLiveData<String>()
    val freeClassFlag = MutableLiveData<Boolean>()

    /**
     * Written by postModule and setModuleDetails and read directly by getModuleDetails and
     * updateNextActivity; every other reader goes through getCurrentModule and so sees it only
     * while moduleResult is Success.
     */
    private var currentModule: CourseModuleDetailsData? = null
    /**
     * Kept so that a new getEntityDetails call cancels the previous request, which means only the
     * newest response gets posted.
     */
    private var fetchJob: Job? = null
    //endregion

    @MainThread
    private fun hasAccess(): Boolean {
        // Returns false when no module is available, when moduleResult is not Success, or when the
        // entity's hasAccess is null.
        return getCurrentModule()?.entity?.hasAccess ?: false
    }

    private fun postNoAccess(courseResponseData: CourseModuleDetailsData) {
        // Checks the stored module rather than the argument; in handleEntity the two are the same
        // object because postModule has just stored it.
        if (!hasAccess()) {
            noAccessData.value = courseResponseData
        }
    }

    @MainThread
    fun getCurrentModule(): CourseModuleDetailsData? {
        // During Loading or after an Error this returns null, even if currentModule still holds an
        // earlier module.
        return if (moduleResult.value is RequestResult.Success<Any>) currentModule else null
    }

    private fun postError(e: Exception) {
        moduleResult.value = RequestResult.Error(e)
    }

    private fun updateNextActivity(instanceFrom: String) {
        // Only an exact, case-sensitive "from_day_view" picks the scheduled activity; any other
        // value, including an empty one, picks nextActivity.
        if (!TextUtils.isEmpty(instanceFrom) && "from_day_view" == instanceFrom) {
            // The non-null assertion holds on the fetch path because postModule stores
            // currentModule just before calling this.
            nextActivity.value = currentModule!!.nextScheduledActivity
        } else {
            nextActivity.value = currentModule!!.nextActivity
        }
    }

    private fun routeByType(courseResponseData: CourseModuleDetailsData) {
        // Matching is case-sensitive, and any type other than these four strings posts nothing.
        when (courseResponseData.entity.type) {
            "Practice" -> {

                practiceModules.value = courseResponseData
            }
            "Quiz" -> {

                quizModules.value = courseResponseData
            }
            "Test" -> {

                testModules.value = courseResponseData
            }
            "Notes" -> {

                notesModules.value = courseResponseData
            }
        }
    }

    private fun postModule(courseResponseData: CourseModuleDetailsData, instanceFrom: String) {
        // The module is stored and nextActivity posted before Success, because setting the value
        // notifies active observers at once, and an observer of moduleResult that calls
        // getCurrentModule must already find the new module.
        currentModule = courseResponseData
        updateNextActivity(instanceFrom)
        moduleResult.value = RequestResult.Success(courseResponseData)
    }

    @MainThread
    fun openPremiumClass() {
        val module = getCurrentModule()
        // The comparison with true treats a null basicClassInfo or a null isPremium as not
        // premium, so such a loaded module goes to freeData.
        val isPremium = module?.basicClassInfo?.isPremium == true
        if (isPremium) {
            premiumClassId.value = module?.basicClassInfo?.id
        } else if (module != null) {
            freeData.value = module
        }
    }

    @MainThread
    fun markFreeClass() {
        val module = getCurrentModule()
        // The comparison with false means a null isPremium does not count as free here, unlike in
        // openPremiumClass.
        val isFree = module?.basicClassInfo?.isPremium == false
        if (isFree) {
            freeClassFlag.value = true
        }
    }

    //region handle Entity
    @MainThread
    fun handleEntity(courseResponseData: CourseModuleDetailsData) {
        // Type routing and the no-access post happen before the branches below, whatever the
        // outcome. This relies on postModule having run first, because hasAccess reads the stored
        // module.
        routeByType(courseResponseData)
        postNoAccess(courseResponseData)

        if (hasAccess()) {
            // With access, the only further event is for an entity that is not yet released.
            if (!courseResponseData.isEntityReleased) {
                unreleasedData.value = courseResponseData
            }
        } else {
            // Without access, canEnroll true posts enrollAction for a non-premium class with a
            // global pass, or for a cost of exactly 0. canEnroll false posts notEnrollAction, and
            // null posts nothing. For example, isPremium true with cost 5 posts nothing.
            if (courseResponseData.basicClassInfo?.canEnroll == true) {
                if (courseResponseData.basicClassInfo?.isPremium == false && courseResponseData.hasGlobalPass) {
                    enrollAction.value = Any()
                } else {
                    if (courseResponseData.basicClassInfo?.cost != null && courseResponseData.basicClassInfo?.cost == 0) {
                        enrollAction.value = Any()
                        return
                    }
                    return
                }
            } else if (courseResponseData.basicClassInfo?.canEnroll == false) {
                notEnrollAction.value = Any()
            }
        }
    }

    fun startModule(moduleType: String) {
        // This local shadows the field and is null unless moduleResult is Success.
        val currentModule = getCurrentModule()
        if (hasAccess()) {
            when (moduleType) {
                "Practice" -> {
                    practiceStart.value = Any()
                }
                "Quiz" -> {
                    // The id of the entity's first course is what both quiz events carry.
                    val courseItemId = getCurrentModule()?.entity?.courses!![0].id
                    // A module whose CTA is the view-results string resource goes to the results
                    // event; any other CTA goes to the start event.
                    if (currentModule != null && currentModule.module_cta == R.string.view_results) {
                        quizResultId.value = courseItemId
                    } else {
                        quizStartId.value = courseItemId
                    }
                }
                "Test" -> {
                    if (currentModule != null && currentModule.module_cta == R.string.view_results) {
                        testResult.value = Any()
                    } else {
                        testStart.value = Any()
                    }

                }
                "Notes" -> {
                    if (currentModule != null) {
                        notesData.value = currentModule
                    }

                }
            }
        } else {
            // Without access, a loaded module is posted to inactiveData, whatever the requested
            // type.
            if (currentModule != null) {
                inactiveData.value = currentModule
            }

        }
    }
    //endregion


    //region screen events: the fragment observes each module state and launch under its own name
    private val reload = MutableLiveData<Boolean>()
    private val testState = MutableLiveData<RequestResult<Any>>()
    private val velviRa = MutableLiveData<String>()
    private val openCourse = MutableLiveData<CourseModuleDetailsData>()
    /**
     * Set by fetchModuleDetails, so refresh does nothing until the first fetch has been requested.
     */
    private var lastRequest: (() -> Unit)? = null

    /**
     * Several accessors expose a field under another name; for example, quizAnalysisEvent returns
     * quizStartId and startsOnDetails returns unreleasedData.
     */
    fun reloadEvent(): LiveData<Boolean> = reload
    fun testStateResult(): LiveData<RequestResult<Any>> = testState
    /** A premium course's selling page; the state screen closes behind it. */
    fun velviRaFinishEvent(): LiveData<String> = premiumClassId
    fun velviRaEvent(): LiveData<String> = velviRa
    fun openCourseEvent(): LiveData<CourseModuleDetailsData> = openCourse
    /** A free course's page; the state screen closes behind it. */
    fun openCourseFinishEvent(): LiveData<CourseModuleDetailsData> = freeData
    fun moduleDetailsResult(): LiveData<RequestResult<Any>> = moduleResult
    fun quizDetails(): LiveData<CourseModuleDetailsData> = quizModules
    fun practiceDetails(): LiveData<CourseModuleDetailsData> = practiceModules
    fun startsOnDetails(): LiveData<CourseModuleDetailsData> = unreleasedData
    fun testDetails(): LiveData<CourseModuleDetailsData> = testModules
    fun notesDetails(): LiveData<CourseModuleDetailsData> = notesModules
    /** A module the student has no access to: the course it belongs to. */
    fun courseInfo(): LiveData<CourseModuleDetailsData> = noAccessData
    fun quizAnalysisEvent(): LiveData<String> = quizStartId
    fun quizSolutionsEvent(): LiveData<String> = quizResultId
    fun practiceLaunchEvent(): LiveData<Any> = practiceStart
    fun testLaunchEvent(): LiveData<Any> = testStart
    fun testAnalysisLaunchEvent(): LiveData<Any> = testResult
    fun notesLaunchEvent(): LiveData<CourseModuleDetailsData> = notesData
    /** The action on a module without access: buy the course it belongs to. */
    fun checkoutEvent(): LiveData<CourseModuleDetailsData> = inactiveData
    fun enrollNowEvent(): LiveData<Any> = enrollAction
    fun enrollmentOverEvent(): LiveData<Any> = notEnrollAction
    fun nextActivityEvent(): LiveData<NextActivity> = nextActivity

    fun getModuleDetails(): CourseModuleDetailsData? = currentModule
    /**
     * Replaces the stored module without touching moduleResult, so getCurrentModule returns it
     * only if a Success is already posted.
     */
    fun setModuleDetails(data: CourseModuleDetailsData) {
        currentModule = data
    }

    fun onViewCourseClicked() = openPremiumClass()
    fun onModuleActionClicked(moduleType: String) = startModule(moduleType)

    /** Loads the module and then posts its state (type details, access, enrollment). */
    fun fetchModuleDetails(classId: String, moduleId: String, requestFields: String, InstanceFrom: String) {
        // The request is captured before it starts, so refresh can repeat it even if this fetch
        // fails.
        lastRequest = { fetchModuleDetails(classId, moduleId, requestFields, InstanceFrom) }
        getEntityDetails(classId, moduleId, requestFields, InstanceFrom)
    }

    /** Loads the last requested module again. */
    fun refresh() {
        lastRequest?.invoke()
    }
    //endregion

    //region networking fetch module
    fun getEntityDetails(
        courseID: String,
        moduleID: String,
        projection: String,
        instanceFrom: String,
    ) {
        // Loading is posted before the old job is cancelled, so getCurrentModule returns null from
        // here until this fetch posts Success.
        moduleResult.value = RequestResult.Loading(Any())
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(exceptionHandler) {
            try {
                // If the response is not a CourseModuleDetailsData, the cast throws, and the catch
                // below posts that exception as an Error.
                val data = courseRepo.getCourseEntitySpecificResponse(
                    courseID,
                    moduleID,
                    projection,
                    ""
                ) as CourseModuleDetailsData
                postModule(data, instanceFrom)
                handleEntity(data)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                postError(e)
            }
        }
    }
    //endregion

    class ModuleExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.d("ModuleStateHanding", ": $exception")
        }
    }
}
