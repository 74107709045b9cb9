/*
 * Loads course, access, activity and module data for a course dashboard from three repositories
 * and publishes each result through its own LiveData for the UI to observe. Coroutine calls run in
 * viewModelScope and set values on the main thread; only the unenroll call reports a failure,
 * while the others just print it. RxJava streams run on the io scheduler and deliver on the main
 * thread, and their subscriptions are held in one CompositeDisposable that is cleared in
 * onCleared. Instalment and flow state are plain mutable fields that callers set and resetState
 * clears. The due and overdue checks re-read instalmentDetails on every call.
 */
package selvolia

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.bundles.LessonSubModuleClickedBundle
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.course.access.CourseAccessResponse
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData
import com.dornerio.tbapp.models.viewType.ModuleListViewType
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ActivityRepository
import com.dornerio.tbapp.repo.repositories.CountRepository
import com.dornerio.tbapp.repo.repositories.CourseRepository
import kotlinx.coroutines.launch
import app.download.CourseDashboardListener
import app.download.LessonSubModuleListClickListener
import livedata.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SelvoLiaViewModel @JvmOverloads constructor(
    app: Application,
    private val repository: CountRepository = CountRepository()
) : AndroidViewModel(app), CourseDashboardListener, LessonSubModuleListClickListener {

    /**
     * Both repositories are created from the application's resources once, at construction, and
     * are shared by all the calls below.
     */
    val courseRepository: CourseRepository = CourseRepository(getApplication<Application>().resources)
    val activityRepository: ActivityRepository = ActivityRepository(getApplication<Application>().resources)

    val unenrollResult = MutableLiveData<RequestResult<Any>?>()

    val courseResponse = MutableLiveData<CourseResponse>()

    /**
     * Computed on every read, so it follows any later assignment to instalmentDetails and goes
     * false after resetState.
     */
    val hasInstalmentDetails: Boolean
        get() = instalmentDetails != null

    val isPremium = MutableLiveData<Boolean>()
    val expiryCheckResult = MutableLiveData<Pair<String, Boolean>>()

    val isCoursePurchased = MutableLiveData<Boolean>()

    val requestResult = MutableLiveData<RequestResult<Any>>()

    val courseAccessResponse = MutableLiveData<CourseAccessResponse>()
    val expiredCourseExists = MutableLiveData<Boolean>()
    val nextActivityData = MutableLiveData<CurrentActivityData>()

    val isSkillCourse = MutableLiveData<Boolean>()

    val scheduleCtaVisible = MutableLiveData<Boolean>()
    val onScheduleCtaClicked = MutableLiveData<Boolean>()
    val showValneTroDialog = SingleLiveEvent<Boolean>()

    val product = MutableLiveData<Any>()
    private val courseError = MutableLiveData<Any>()

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    var isInstalmentSelected = false

    var isRenewalFlow: Boolean = false
    var instalmentDetails: InstalmentDetails? = null

    /** Whether the course is being paid for in instalments. */
    fun hasInstallments() = hasInstalmentDetails

    fun getInstallmentDetails() = instalmentDetails

    /** An unpaid instalment falls due today or later. */
    fun isInstallmentDue() = dueDates().any { !it.before(today()) }

    /** An unpaid instalment was due before today. */
    fun isInstallmentOverdue() = dueDates().any { it.before(today()) }

    /**
     * Keeps payments whose id is listed in duePayments and whose status is exactly "unpaid", then
     * parses each dueOn. The list is empty when instalmentDetails is null, so both due and overdue
     * are then false. For example, one unpaid due payment dated yesterday makes overdue true and
     * due false.
     */
    private fun dueDates() = instalmentDetails?.let { details ->
        details.instalmentPayments.filter { it.instalmentId in details.duePayments && it.status == "unpaid" }
            .map { DateUtils.parseServerDate(it.dueOn) }
    }.orEmpty()

    /**
     * Today's date with hour, minute and second zeroed, in the default time zone. A due date at or
     * after that point is not before it, so it counts as due rather than overdue.
     */
    private fun today() = java.util.Calendar.getInstance().apply {
        set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0); set(java.util.Calendar.SECOND, 0)
    }.time
    var isEmiFlow: Boolean = false
    var isFirstLoad: Boolean = true

    /**
     * Sets the value directly, so it must run on the main thread; the Rx callbacks that call it
     * observe on the main thread.
     */
    private fun postError(throwable: Throwable) {
        requestResult.value = RequestResult.Error(throwable)
    }

    private fun postSuccess(data: String) {
        requestResult.value = RequestResult.Success(data)
    }

    /**
     * A null product is ignored, so observers keep the last product they received.
     */
    private fun postProduct(newProduct: Product?){
        newProduct?.let {
            product.value = it
        }
    }

    private fun onGetCourseError(throwable: Throwable) {
        courseError.value = throwable
    }

    /**
     * Clears only the instalment and flow fields; every LiveData keeps its current value.
     */
    fun resetState() {
        isRenewalFlow = false
        instalmentDetails = null
        isInstalmentSelected = false
        isFirstLoad = true
        isEmiFlow = false
    }

    fun unenrollCourse(courseId: String) {
        viewModelScope.launch {
            try {
                val response = courseRepository.unenrollTbpassCourse(courseId)
                // A null response throws at the !! operator, and the catch below turns that into
                // an Error result.
                unenrollResult.value = RequestResult.Success(response!!)
            } catch (e: Exception) {
                e.printStackTrace()
                unenrollResult.value = RequestResult.Error(e)
            }
        }
    }

    fun getNextActivity(courseId: String) {
        viewModelScope.launch {
            try {
                val activity = activityRepository.getNextActivityData(courseId)
                nextActivityData.value = activity
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun doesExpiredCourseExist(courseId: String) {
        viewModelScope.launch {
            try {
                val exists = courseRepository.getHasSelvoLia(courseId)
                expiredCourseExists.value = exists
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getCourseAccessInfo(classId: String) {
        viewModelScope.launch {
            try {
                val access = courseRepository.getClassAccess(classId)
                courseAccessResponse.value = access
                // On failure none of the three values change, so observers keep the previous
                // course's access state.
                isSkillCourse.value = access.data.isSkillCourse
                isPremium.value = access.data.isPremium
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun fetchCourseName(courseId: String) {
        // Loading is set before subscribing. retry(3) resubscribes after up to three errors, so
        // there are four attempts before postError. If getClassUrls returns null, nothing
        // subscribes and Loading remains.
        requestResult.value = RequestResult.Loading("")
        courseRepository.getClassUrls(courseId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.retry(3)
                ?.subscribe({ courseName -> postSuccess(courseName) }) { postError(it) }
                ?.let { disposables.add(it) }
    }

    fun fetchProduct(courseId: String, context: Context) {
        // Non-null products go to product. Errors that remain after the retries go only to the
        // private courseError.
        courseRepository.getProductObservable(courseId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.retry(3)
                // completion needs no handling
                ?.subscribe({ newProduct -> postProduct(newProduct) }, { onGetCourseError(it) }) { }
                ?.let { disposables.add(it) }
    }

    val clickTag = MutableLiveData<String>()
    /**
     * A plain field rather than LiveData, replaced on each module click; read it when clickTag
     * changes.
     */
    var selvoLiaLiveData = SelvoLiaModuleBundle()
        private set
    val resultLiveData = MutableLiveData<RequestResult<Any>>()

    /**
     * Unlike the calls above, this stream has no retry, so the first error goes straight to
     * resultLiveData.
     */
    fun fetchCourseModules(courseId: String) {
        // Loads on a background scheduler and delivers on the main thread
        repository.getCourseModules(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { type -> onModulesLoaded(type) },
                { error -> onModulesError(error) }
            ).let { disposables.add(it) }
    }

    private fun onModulesLoaded(type: ModuleListViewType) {
        postModulesSuccess(type)
    }

    private fun onModulesError(error: Throwable) {
        postModulesError(error)
    }

    /**
     * postValue is safe from any thread but delivers later on the main thread. A null error is
     * replaced with a bare Throwable, so an Error result always carries one.
     */
    private fun postModulesError(error: Throwable?) {
        resultLiveData.postValue(RequestResult.Error(error ?: Throwable()))
    }

    private fun postModulesSuccess(result: Any) {
        resultLiveData.postValue(RequestResult.Success(result))
    }

    /**
     * The bundle is stored before clickTag is set, because setting the value notifies observers at
     * once and they may read selvoLiaLiveData in response.
     */
    override fun onModuleClicked(selvoLiaDashboardModuleBundle: SelvoLiaModuleBundle) {
        selvoLiaLiveData = selvoLiaDashboardModuleBundle
        clickTag.value = selvoLiaDashboardModuleBundle.clickTag
    }

    override fun onScheduleCtaClicked() {

    }

    override fun onViewMoreItemViewTypeClicked() {

    }

    override fun onLessonModuleClicked(lessonSubModuleClickedBundle: LessonSubModuleClickedBundle) {

    }
}
