/*
 * Holds the state of a lesson screen as LiveData fields, each filled by its own loader method.
 * Coroutine loaders run in viewModelScope and post Loading, then Success or Error. RxJava chains
 * run on the io scheduler and deliver on the main thread, and their disposables are cleared in
 * onCleared. Module download updates read the LessonResponse already in lessonResponseLiveData, so
 * one of the lesson detail loaders must succeed first. Promotion loading fills pitchId from the
 * series details when it is null and then fetches the pitch product. As a CourseDashboardListener
 * it turns dashboard clicks into LiveData values.
 */
package lessons2

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.download.CourseDashboardListener
import app.subject2.ChapterRepository
import com.dornerio.tbapp.android.modulelist.ModuleListRepo
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.common.entity.SaveEntityRequest
import com.dornerio.tbapp.models.course.lesson.LessonAutoStartCancelledParams
import com.dornerio.tbapp.models.course.lesson.LessonCoursePurchasedData
import com.dornerio.tbapp.models.course.lesson.LessonLiveStatus
import com.dornerio.tbapp.models.course.lesson.LessonResponse
import com.dornerio.tbapp.models.masterclassmodule.lessonPromotion.ProductResponseModel
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.SeriesDetailsModel
import com.dornerio.tbapp.models.galveVan.response.SectionDetailsResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.FeedbackRepository
import com.dornerio.tbapp.repo.repositories.LessonRepository
import com.dornerio.tbapp.repo.repositories.MasterclassRepo
import com.dornerio.tbapp.repo.repositories.SavedItemsRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class LessonsExploreViewModel(private val resources: Resources) : ViewModel(), CourseDashboardListener {

    val lessonRepository = LessonRepository(resources = resources)
    val sectionService = ChapterRepository(resources = resources)
    val saveRepository = SavedItemsRepository()
    private val seriesRepository = MasterclassRepo()
    /**
     * Shared by both lesson detail loaders and read back by updateModuleDownloadState. Its Success
     * payload is cast to LessonResponse, so only that type should be posted as Success here.
     */
    val lessonResponseLiveData = MutableLiveData<RequestResult<Any>>()
    val sectionDetailsLiveData = MutableLiveData<RequestResult<SectionDetailsResponse>>()
    val progressLiveData = MutableLiveData<RequestResult<Any>>()
    val clickTag = MutableLiveData<String>()
    /**
     * A plain property, not LiveData. onModuleClicked sets it to the last clicked bundle before
     * clickTag fires.
     */
    var selvoLiaLiveData = SelvoLiaModuleBundle()
    val viewMoreTagLiveData = MutableLiveData<String>()
    val liveStatusLiveData = MutableLiveData<LessonLiveStatus>()
    val promotionVisibleLiveData = MutableLiveData<Boolean>()
    val entitiesLiveData = MutableLiveData<RequestResult<Any>>()
    val incompletedEntitiesLiveData = MutableLiveData<RequestResult<Any>>()
    val sectionListLiveData = MutableLiveData<List<Any>>()
    val countLiveData = MutableLiveData<Int>()
    private val moduleListRepository = ModuleListRepo(resources)
    val updateLoadingLiveData = MutableLiveData<Boolean>()
    var autoStartShown = false
    /**
     * Written by applyMasterclassMarketing and read by fetchDetails. A null value makes
     * fetchPromotionDetails look up the series details first.
     */
    var pitchId: String? = null
    /**
     * Passed to the series lookup, where null becomes an empty string through orEmpty.
     */
    var seriesId: String? = null
    private val feedbackRepository = FeedbackRepository()
    val autoStartCancelledLiveData = MutableLiveData<LessonAutoStartCancelledParams>()
    val ratingLiveData = MutableLiveData<Any>()
    val purchaseDataLiveData = MutableLiveData<LessonCoursePurchasedData>()
    val showPromotionLiveData = MutableLiveData<Boolean>()
    /**
     * Created on first use. clear() in onCleared disposes every added subscription and leaves the
     * container reusable.
     */
    private val disposables by lazy {
        CompositeDisposable()
    }
    val updatedModuleListLiveData = MutableLiveData<RequestResult<Any>>()
    /**
     * Starts with a null value, so observers can get null before any Success or Error.
     */
    val promotionDetailsLiveData = MutableLiveData<RequestResult<ProductResponseModel?>>(null)
    val saveLessonLiveData = MutableLiveData<RequestResult<Any>>()

    /**
     * Any exception from the series lookup becomes null, and applyMasterclassMarketing then
     * returns without changing pitchId.
     */
    private suspend fun getMasterclassDetails(): SeriesDetailsModel? {
        return try {
            seriesRepository.getSeriesDetails(seriesId.orEmpty())
        } catch (e: Exception) {
            null
        }
    }

    private fun applyMasterclassMarketing(model: SeriesDetailsModel?) {
        // Continues only when success is exactly true. A null model or a false or null flag ends
        // here.
        if (model?.success != true) return
        val marketingDetails = model.details?.masterclassSeries?.marketingDetails ?: return
        // Takes the first pitch id. Null or empty pitchCids set pitchId to null, and fetchDetails
        // later reports "No pitchid".
        pitchId = marketingDetails.pitchCids?.firstOrNull()
        setPitchImage(marketingDetails.pitchImage)
    }

    fun setPitchImage(url: String?) {
    }

    fun fetchSectionDetails(sectionId: String) {
        viewModelScope.launch {
            try {
                // No Loading state is posted first. If the result is not a SectionDetailsResponse,
                // nothing is posted and observers keep the previous value.
                val data = sectionService.getSectionDetails(sectionId).data
                if (data is SectionDetailsResponse) {
                    sectionDetailsLiveData.value = RequestResult.Success(data)
                }
            } catch (e: Exception) {
                sectionDetailsLiveData.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Changes the LessonResponse already held in place and posts that same object to both LiveData
     * fields. If the current value is not a Success, the updated list is dropped.
     */
    private fun onGetUpdatedModuleListSuccess(cachedModuleList: Any) {
        val currentRequestResult = lessonResponseLiveData.value
        if (currentRequestResult is RequestResult.Success<*>) {
            val saveData = currentRequestResult.data as LessonResponse
            saveData.moduleList = cachedModuleList as ArrayList<*>
            lessonResponseLiveData.value = RequestResult.Success(saveData)
            updatedModuleListLiveData.value = RequestResult.Success(saveData)
        }
    }

    fun updateModuleDownloadState() {
        // Works only on a successful lesson response. Loading, Error or no value leaves moduleList
        // null and skips the update.
        val moduleList = when (val response = lessonResponseLiveData.value) {
            is RequestResult.Success<*> -> {
                (response.data as LessonResponse).moduleList
            }
            else -> null
        }
        if (moduleList != null) {
            // subscribeOn io moves the repository work off the main thread. observeOn main lets
            // the success handler set LiveData values directly. Errors are only printed, so the
            // lesson response stays unchanged.
            val disposable = moduleListRepository.updateModuleDownloadState(
                moduleList as ArrayList<Any>
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onGetUpdatedModuleListSuccess(it) }, // on success
                    { it.printStackTrace() } // on error
                )
            // Keeping the disposable lets onCleared cancel a pending update after the screen is
            // gone.
            disposables.add(disposable)
        }
    }

    private fun fetchDetails() {
        viewModelScope.launch {
            // A local copy allows the smart cast after the null check. It also keeps the value
            // fixed even if pitchId changes while the fetch is suspended.
            val pitchId = pitchId
            if (pitchId.isNullOrEmpty()) {
                promotionDetailsLiveData.value = RequestResult.Error(NullPointerException("No pitchid"))
                return@launch
            }
            val result = try {
                val data = lessonRepository.fetchPitchProduct(pitchId)
                // A response that arrives but has success false is still posted as an Error, with
                // the message "No Data".
                if (data.success) RequestResult.Success(data) else RequestResult.Error(
                    Exception("No Data")
                )
            } catch (e: Exception) {
                e.printStackTrace()
                RequestResult.Error(e)
            }
            promotionDetailsLiveData.value = result
        }
    }

    /**
     * Runs on the calling thread without a coroutine, and setting value needs the main thread.
     * Observers get Loading and then, in the same call, Success or Error.
     */
    fun loadEntities() {
        try {
            entitiesLiveData.value = RequestResult.Loading("loading")
            val data = lessonRepository.getEntities()
            entitiesLiveData.value = RequestResult.Success(data)
        } catch (e: Exception) {
            entitiesLiveData.value = RequestResult.Error(e)
        }
    }

    fun loadIncompletedLimitedEntities(limited:Boolean, parentId:String, masterclassName:String) {
        viewModelScope.launch {
            try {
                // Loading is set inside the try. Whatever the repository throws becomes an Error
                // on the same LiveData.
                incompletedEntitiesLiveData.value = RequestResult.Loading("loading")
                val data = lessonRepository.fetchIncompletedEntities(limited, parentId, masterclassName)
                incompletedEntitiesLiveData.value = RequestResult.Success(data)
            } catch (e: Exception) {
                incompletedEntitiesLiveData.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * A failure is swallowed and leaves sectionListLiveData with its previous value.
     */
    fun loadEntitiesList() {
        try {
            val entitiesList = lessonRepository.getEntities()
            sectionListLiveData.value = entitiesList
        } catch (e: Exception) {
        }
    }

    /**
     * Synchronous and on the main thread, like the other repository reads that set value directly.
     */
    fun loadLessonCount() {
        val count = lessonRepository.getCount()
        countLiveData.value = count
    }

    fun checkEligibility() {
        val hasPromotion = lessonRepository.hasPromotion()
        promotionVisibleLiveData.value = hasPromotion
    }

    /**
     * All arguments go unchanged to the repository. The result replaces whatever lesson response
     * was there, including any module list updated earlier.
     */
    fun getLessonDetails(courseId: String, moduleId: String, entityDetailsProjection: String, entityId: String?, isLive: Boolean, isFree: Boolean, isEnrolled: Boolean) {
        viewModelScope.launch {
            try {
                lessonResponseLiveData.value = RequestResult.Loading("loading")
                val data = lessonRepository.fetchLessonDetails(courseId, moduleId, entityDetailsProjection, entityId, isLive, isFree, isEnrolled)
                lessonResponseLiveData.value = RequestResult.Success(data)
            } catch (e: Exception) {
                lessonResponseLiveData.value = RequestResult.Error(e)
            }
        }
    }

    fun getLessonDetailsForNonCourseEntities(
        moduleId: String,
        courseId: String?,
        isLive: Boolean,
        isFree: Boolean,
        parentType: String,
        parentId: String,
        isEnrolled: Boolean = false,
    ) {
        viewModelScope.launch {
            try {
                // Shares lessonResponseLiveData with getLessonDetails, so the later of the two to
                // finish decides the value observers see.
                lessonResponseLiveData.value = RequestResult.Loading("loading")
                val data = lessonRepository.fetchLessonDetailsForNonCourse(
                    moduleId,
                    courseId,
                    isLive,
                    isFree,
                    parentId,
                    parentType,
                    isEnrolled
                )
                lessonResponseLiveData.value = RequestResult.Success(data)
            } catch (e: Exception) {
                lessonResponseLiveData.value = RequestResult.Error(e)
            }
        }
    }

    fun loadLiveStatus() {
        val liveStatus = lessonRepository.getLiveStatus()
        liveStatusLiveData.value = liveStatus
    }

    /**
     * Only ever posts true. If the user is not eligible, the last value stays, which may be an
     * earlier true.
     */
    fun showPromotionIfEligible() {
        if (lessonRepository.isEligibleForPromotion()) {
            showPromotionLiveData.value = true
        }
    }

    fun setAutoStartCancelled(lessonAutoStartCancelledParams: LessonAutoStartCancelledParams) {
        autoStartCancelledLiveData.value = lessonAutoStartCancelledParams
    }

    fun updateLessonStatus(status: String, lessonId: String, courseId: String) {
        // The student id is read from preferences on the calling thread before the request is
        // built.
        val studentId = MySharedPreferences.getUserId()
        disposables.add(lessonRepository.updateStatus(courseId, studentId, status, lessonId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Success posts true and failure posts false. The field carries the outcome of the
                // update, not a loading spinner state.
                updateLoadingLiveData.value = true
            }, {
                updateLoadingLiveData.value = false
            }))
    }

    fun fetchPromotionDetails() {
        viewModelScope.launch {
            try {
                // Only a null pitchId triggers the series lookup. An empty string skips it, and
                // fetchDetails then posts the "No pitchid" error.
                if (pitchId == null) {
                    // async followed by an immediate await makes the lookup finish before
                    // fetchDetails reads pitchId. For example, pitchCids ["p1"] sets pitchId to
                    // "p1", and the pitch product for "p1" is then fetched.
                    val model = async { getMasterclassDetails() }
                    applyMasterclassMarketing(model.await())
                }
                // fetchDetails launches its own coroutine and handles its own errors. This catch
                // covers only the lookup step.
                fetchDetails()
            } catch (e: Exception) {
                promotionDetailsLiveData.value = RequestResult.Error(e)
            }
        }
    }

    fun saveLesson(request: SaveEntityRequest) {
        viewModelScope.launch {
            // Loading is posted before the try. saveLesson and unSaveLesson share this LiveData,
            // so a result does not say which of the two produced it.
            saveLessonLiveData.value = RequestResult.Loading("")
            try {
                val data = saveRepository.saveItem(request)
                saveLessonLiveData.value = RequestResult.Success(data)
            } catch (e: Exception) {
                saveLessonLiveData.value = RequestResult.Error(e)
            }
        }
    }

    fun unSaveLesson(request: SaveEntityRequest) {
        viewModelScope.launch {
            saveLessonLiveData.value = RequestResult.Loading("")
            try {
                val data = saveRepository.unSaveItem(request)
                saveLessonLiveData.value = RequestResult.Success(data)
            } catch (e: Exception) {
                saveLessonLiveData.value = RequestResult.Error(e)
            }
        }
    }

    fun loadCoursePurchasedData() {
        val data = lessonRepository.getCoursePurchasedData()
        purchaseDataLiveData.value = data
    }

    /**
     * The bundle is stored before the tag is emitted, so observers reading selvoLiaLiveData
     * get the clicked module.
     */
    override fun onModuleClicked(selvoLiaDashboardModuleBundle: SelvoLiaModuleBundle) {
        selvoLiaLiveData = selvoLiaDashboardModuleBundle
        // Emitting the clicked bundle's tag lets observers react even when it equals the previous
        // tag, because setting value always notifies observers.
        clickTag.value = selvoLiaLiveData.clickTag
    }

    override fun onViewMoreItemViewTypeClicked() {
        // The value is always the same constant. Observers are still notified on each click
        // because LiveData dispatches every set.
        viewMoreTagLiveData.value = "clicked"
    }

    fun getClassProgress(courseId: String, lessonId: String) {
        // Read before launch, so the id is taken when the call is made, not when the coroutine
        // runs.
        val studentId = MySharedPreferences.getUserId()
        viewModelScope.launch {
            try {
                progressLiveData.value = RequestResult.Loading("loading")
                val data = lessonRepository.fetchClassProgress(courseId, studentId, lessonId)
                progressLiveData.value = RequestResult.Success(data)
            } catch (e: Exception) {
                progressLiveData.value = RequestResult.Error(e)
            }
        }
    }

    override fun onScheduleCtaClicked() {
    }

    override fun onCleared() {
        // Subscriptions are disposed here. Coroutines in viewModelScope are cancelled by the
        // ViewModel itself when it is cleared.
        disposables.clear()
        super.onCleared()
    }
}
