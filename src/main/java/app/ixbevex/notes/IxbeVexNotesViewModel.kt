/*
 * Loads a notes module's data through two repositories and publishes each outcome as LiveData,
 * mostly wrapped in RequestResult as Loading, Success or Error. RxJava requests run on the io
 * scheduler, deliver on the main thread, and are kept in a CompositeDisposable that onCleared
 * clears; the other calls run as coroutines in viewModelScope. Successful course details and
 * entities are also cached in fields, so the plain getters return whatever was last loaded. The
 * notes list is built from the cached course details' pdfList, so it needs a course details load
 * to have succeeded first. The closing region only gives the notes screen other names for the same
 * loads and states.
 */
package app.ixbevex.notes

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dornerio.tbapp.models.PdfViewerScreenDurationResponseBody
import com.dornerio.tbapp.models.course.CourseModuleDetailsData
import com.dornerio.tbapp.models.ixbeVex.model.IxbeVexEntities
import com.dornerio.tbapp.models.ixbeVex.model.moduleUpdate.ModuleUpdate
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.CourseRepository
import com.dornerio.tbapp.repo.repositories.IxbeVexModulesRepository

import kotlinx.coroutines.launch

import adapters.QuestionLeaderBoardAdapter

class IxbeVexNotesViewModel(
    private val repository: IxbeVexModulesRepository,
    private val courseRepo: CourseRepository
) : ViewModel() {

    /**
     * Null until the first successful entities load; onEntitiesLoaded stores it before publishing.
     */
    private var ixbeVexEntities: IxbeVexEntities? = null

    /**
     * Keeps the last non-null details, because setCourseDetails ignores null, so once set it is
     * never cleared.
     */
    private var courseDetails: CourseModuleDetailsData? = null

    private var entitiesState = MutableLiveData<RequestResult<Any>>()

    /**
     * Not wrapped in RequestResult: it holds a ModuleUpdate on success or the Throwable on
     * failure, so observers must check the type.
     */
    private var updateState = MutableLiveData<Any>()

    private val courseDetailsState = MutableLiveData<RequestResult<Any>>()


    private val moduleProgressState = MutableLiveData<RequestResult<Any>>()


    private val feedbackState = MutableLiveData<RequestResult<Any>>()

    /**
     * The pdfList items, optionally followed by one QuestionLeaderBoardAdapter instance used as a
     * marker for the last row.
     */
    private val notesList = MutableLiveData<MutableList<Any>>()

    private val disposables = CompositeDisposable()

    fun getFeedbackState(): MutableLiveData<RequestResult<Any>> {
        return feedbackState
    }

    /**
     * If the repository returns null, the safe-call chain subscribes nothing and updateState stays
     * unchanged.
     */
    fun markModuleComplete(pid: String, eid: String) {
        val studentId: String = MySharedPreferences.getUserId()
        repository.getModuleUpdate(pid, studentId, "complete", eid)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { t: ModuleUpdate? -> onModuleUpdated(t) },
                { e: Throwable? -> onModuleUpdateFailed(e) })
            ?.let { disposables.add(it) }
    }

    fun postLessonEntityModuleProgress(
        lessonId: String,
        parentId: String,
        status: String,
        moduleId: String,
        parentType: String
    ) {
        // viewModelScope runs on the main dispatcher, so setValue is allowed here, and the job is
        // cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                val body = repository.updateModule(lessonId, status, moduleId, parentId, parentType)
                moduleProgressState.setValue(RequestResult.Success(body))
            } catch (e: Exception) {
                moduleProgressState.setValue(RequestResult.Error(e))
            }
        }
    }

    fun postNotesModuleScreenTime(
        classId: String,
        moduleId: String,
        screenTime: Int,
        pType: String,
        lessonId: String
    ) {
        viewModelScope.launch {
            try {
                val moduleSlotPlanData = PdfViewerScreenDurationResponseBody(
                    classId = classId,
                    moduleId = moduleId,
                    screenTime = screenTime.toLong(),
                    pType = pType,
                    lessonId = lessonId
                )
                // The response is discarded; a failure is only printed, and no state is published
                // either way.
                repository.postPDFViewerScreenTimeDuration(moduleSlotPlanData)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A null throwable leaves updateState unchanged.
     */
    private fun onModuleUpdateFailed(e: Throwable?) {
        if (e != null) {
            updateState.value = e
        }
    }

    private fun onModuleUpdated(t: ModuleUpdate?) {
        if (t != null) {
            updateState.value = t
        }
    }

    private fun postCourseDetailsError(error: Exception) {
        // postValue may be called from any thread and delivers later on the main thread, unlike
        // the setValue calls used elsewhere.
        courseDetailsState.postValue(RequestResult.Error(error))
    }

    private fun postCourseDetailsSuccess(data: CourseModuleDetailsData) {
        setCourseDetails(data)
        // The non-null assertion holds because data is non-null and setCourseDetails has just
        // stored it.
        val result = RequestResult.Success(courseDetails!!)
        courseDetailsState.value = result
    }

    fun setCourseDetails(details: CourseModuleDetailsData?) {
        if (details != null)
            courseDetails = details
    }

    private fun onCourseDetailsFailed(error: Exception) {
        postCourseDetailsError(error)
    }

    /**
     * apply returns e itself, so the result is never null; the top-level curTime is copied into
     * nextActivity only when one exists.
     */
    private fun applyCurrentTime(e: IxbeVexEntities) = e.apply {
        if (e.data.nextActivity != null) {
            e.data.nextActivity?.curTime = e.curTime
        }

    }

    private fun onEntitiesLoaded(e: IxbeVexEntities) {
        val entities = applyCurrentTime(e)
        if (entities != null) {
            // Stored before publishing so that getIxbeVexEntities returns the same object
            // observers receive.
            setIxbeVexEntities(entities = entities)
            val result = RequestResult.Success(ixbeVexEntities!!)
            entitiesState.setValue(result)
        }
    }

    private fun onEntitiesFailed(e: Throwable?) {
        if (e != null) {
            entitiesState.value = RequestResult.Error(e)
        }
    }

    private fun onCourseDetailsLoaded(body: CourseModuleDetailsData) {
        postCourseDetailsSuccess(body)
    }

    fun getCourseDetails(): CourseModuleDetailsData? {
        return courseDetails
    }

    fun setIxbeVexEntities(entities: IxbeVexEntities) {
        ixbeVexEntities = entities
    }

    fun getNotesDataForNonCourseEntities(
        notesId: String,
        lessonId: String,
        parentType: String,
        parentId: String
    ) {
        viewModelScope.launch {
            try {
                // Loading is set first so observers see it before Success or Error; both detail
                // loads share this LiveData, so overlapping calls interleave their states.
                courseDetailsState.value = RequestResult.Loading("load")
                val body = repository.getNotesForNonCourseEntity(
                    notesId,
                    lessonId,
                    parentType,
                    parentId
                )
                onCourseDetailsLoaded(body)
            } catch (e: Exception) {
                // Same outcome as the failure path of getCourseSpecificEntityResponse, which goes
                // through onCourseDetailsFailed.
                courseDetailsState.value = RequestResult.Error(e)
            }
        }
    }
    fun getCourseSpecificEntityResponse(
        courseId: String,
        moduleId: String,
        projection: String,
        lessonId: String
    ) {
        viewModelScope.launch {
            try {
                courseDetailsState.value = RequestResult.Loading("loading")
                val body = courseRepo.getCourseEntitySpecificResponse(
                    courseId,
                    moduleId,
                    projection,
                    lessonId
                )
                onCourseDetailsLoaded(body)
            } catch (e: Exception) {
                onCourseDetailsFailed(e)
            }
        }
    }
    fun getCourseDetailsState(): MutableLiveData<RequestResult<Any>> {
        return courseDetailsState
    }


    /**
     * Unlike the coroutine loads, no Loading state is emitted before the result.
     */
    fun fetchIxbeVexEntities(id: String, courseId: String) {
        repository.getIxbeVexEntities(id, courseId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ t -> onEntitiesLoaded(t) }, { e -> onEntitiesFailed(e) })
            ?.let { disposables.add(it) }
    }

    fun getEntitiesState(): MutableLiveData<RequestResult<Any>> {
        return entitiesState
    }

    fun getIxbeVexEntities(): IxbeVexEntities? {
        return ixbeVexEntities
    }

    fun getUpdateState(): MutableLiveData<Any> {
        return updateState
    }


    fun getModuleProgressState(): MutableLiveData<RequestResult<Any>> {
        return moduleProgressState
    }

    /**
     * Each call starts again from pdfList, so repeated calls never stack markers; for example,
     * three PDFs give four items with the marker at index 3. If the details, entity or pdfList are
     * missing, tempList is null and notesList is set to null.
     */
    fun addLoadingItem() {
        val tempList =
            courseDetails?.entity?.pdfList?.toMutableList<Any>()
        (tempList)?.add(QuestionLeaderBoardAdapter())
        notesList.value = tempList
    }

    /**
     * Removes the last element whatever its type; a null list stays null, and an empty list makes
     * removeAt(-1) throw.
     */
    fun removeLoadingItem() {
        val tempList = notesList.value?.toMutableList()
        tempList?.removeAt(tempList.size - 1)
        notesList.value = tempList
    }

    fun getNotesList(): MutableLiveData<MutableList<Any>> {
        return notesList
    }

    /**
     * Exceptions are only logged, so a failed feedback request leaves the list without a marker.
     */
    fun getFeedbackData(moduleId: String) {
        viewModelScope.launch {
            try {
                val body = courseRepo.getFeedbackData(moduleId)
                // No feedback yet: show the loading item at the end of the list
                if (body == null || body.isEmpty()) {
                    addLoadingItem()
                }
            } catch (e: Exception) {
                Log.d("Feedback_ERROR", e.message.toString())
            }
        }
    }


    //region the notes screen's names for the loads and states above
    private val courseEntityState = MutableLiveData<RequestResult<Any>>()

    /**
     * These return the same MutableLiveData objects as read-only LiveData, so observers get the
     * same values under either name.
     */
    fun getModuleDetailsResult(): LiveData<RequestResult<Any>> = courseDetailsState
    fun getIxbeVexEntitiesResult(): LiveData<RequestResult<Any>> = entitiesState
    fun getCourseEntityResult(): LiveData<RequestResult<Any>> = courseEntityState
    fun getAttachments(): LiveData<MutableList<Any>> = notesList
    fun getCourseModuleDetails(): CourseModuleDetailsData? = getCourseDetails()
    fun setCourseModuleDetails(data: CourseModuleDetailsData) = setCourseDetails(data)

    fun loadModuleDetails(courseId: String, moduleId: String, projection: String, lessonId: String) =
        getCourseSpecificEntityResponse(courseId, moduleId, projection, lessonId)

    fun loadMasterclassDetails(notesId: String, lessonId: String, parentType: String, parentId: String) =
        getNotesDataForNonCourseEntities(notesId, lessonId, parentType, parentId)

    /** A demo module of a course the student hasn't bought. */
    fun loadDemoEntity(id: String, courseId: String) = fetchIxbeVexEntities(id, courseId)

    /** Marks the notes module [entityId] of course [productId] as read. */
    fun loadCourseEntity(productId: String, entityId: String) {
        // Sends the same "complete" request as markModuleComplete, but the outcome goes to
        // courseEntityState wrapped in RequestResult rather than to updateState.
        repository.getModuleUpdate(productId, MySharedPreferences.getUserId(), "complete", entityId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { t: ModuleUpdate -> courseEntityState.value = RequestResult.Success(t) },
                { e: Throwable -> courseEntityState.value = RequestResult.Error(e) })
            ?.let { disposables.add(it) }
    }

    fun markProgress(lessonId: String, parentId: String, status: String, moduleId: String, parentType: String) =
        postLessonEntityModuleProgress(lessonId, parentId, status, moduleId, parentType)

    /**
     * The Long is narrowed to Int before postNotesModuleScreenTime widens it back, so large values
     * wrap: 3000000000 becomes -1294967296.
     */
    fun postWatchDuration(classId: String, moduleId: String, duration: Long, pType: String, lessonId: String) =
        postNotesModuleScreenTime(classId, moduleId, duration.toInt(), pType, lessonId)

    /** After a PDF is read, the rating row is offered unless the student already rated the notes. */
    fun onPdfClosed(moduleId: String) = getFeedbackData(moduleId)

    /** Once rated, the rating row goes. */
    fun onFeedbackSubmitted() {
        // The type check ensures only the marker is removed, never a PDF item; on an empty or null
        // list lastOrNull gives null, so removeAt is never reached.
        if (notesList.value?.lastOrNull() is QuestionLeaderBoardAdapter) removeLoadingItem()
    }
    //endregion

    override fun onCleared() {
        // Disposes the Rx subscriptions still running; the viewModelScope coroutines are cancelled
        // by the ViewModel base class.
        disposables.clear()
        super.onCleared()
    }
}
