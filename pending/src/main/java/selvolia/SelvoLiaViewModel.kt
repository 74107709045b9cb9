package selvolia

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.course.access.CourseAccessResponse
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ActivityRepository
import com.dornerio.tbapp.repo.repositories.CourseRepository
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import scheduling.SchedulerProvider
import uithread.UiSchedulers

class SelvoLiaViewModel(app: Application) : AndroidViewModel(app) {

    val courseRepository: CourseRepository = CourseRepository(getApplication<Application>().resources)
    val activityRepository: ActivityRepository = ActivityRepository(getApplication<Application>().resources)

    val unenrollResult = MutableLiveData<RequestResult<Any>?>()

    val courseResponse = MutableLiveData<CourseResponse>()

    val hasInstalmentDetails: Boolean
        get() = instalmentDetails != null

    val isPremium = MutableLiveData<Boolean>()
    val expiryCheckResult = MutableLiveData<Pair<String, Boolean>>()

    val isCoursePurchased = MutableLiveData<Boolean>()

    val requestResult = MutableLiveData<RequestResult<Any>>()

    val courseAccessResponse = MutableLiveData<CourseAccessResponse>()
    val expiredCourseExists = MutableLiveData<Boolean>()
    val nextActivityData = MutableLiveData<CurrentActivityData?>()

    val isSkillCourse = MutableLiveData<Boolean>()

    val scheduleCtaVisible = MutableLiveData<Boolean>()
    val onScheduleCtaClicked = MutableLiveData<Boolean>()
    val showValneTroDialog = SingleLiveEvent<Boolean>()

    val product = MutableLiveData<Any>()
    private val courseError = MutableLiveData<Any>()

    var isInstalmentSelected = false

    var isRenewalFlow: Boolean = false
    var instalmentDetails: InstalmentDetails? = null
    var isEmiFlow: Boolean = false
    var isFirstLoad: Boolean = true

    /**
     * Uses setValue, so callers must be on the main thread; the Rx chains below observe on the
     * main thread for this reason.
     */
    private fun postError(throwable: Throwable) {
        requestResult.value = RequestResult.Error(throwable)
    }

    private fun postSuccess(data: String) {
        requestResult.value = RequestResult.Success(data)
    }

    /**
     * A null product is dropped, so observers keep the last product they received.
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
     * Puts every flow flag back to its declared default, so a new course flow does not inherit
     * renewal, EMI or instalment state.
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
                val response = courseRepository.unenrollFromTbpass(courseId)
                unenrollResult.value = RequestResult.Success(response)
            } catch (e: Exception) {
                e.printStackTrace()
                unenrollResult.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Failures are only logged and nextActivityData keeps its previous value. The same holds for
     * doesExpiredCourseExist and getCourseAccessInfo.
     */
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
                val exists = courseRepository.hasSelvoLia(courseId)
                expiredCourseExists.value = exists
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The full response is published before the derived skill and premium flags, so observers of
     * the flags can read courseAccessResponse.
     */
    fun getCourseAccessInfo(classId: String) {
        viewModelScope.launch {
            try {
                val access = courseRepository.getClassAccess(classId)
                courseAccessResponse.value = access
                isSkillCourse.value = access.data.isSkillCourse
                isPremium.value = access.data.isPremium
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun fetchCourseName(courseId: String) {
        // Loading is posted before the request. If getClassUrls returns null, nothing is
        // subscribed and Loading stays the last value.
        requestResult.value = RequestResult.Loading("")
        // retry(3) resubscribes up to three times, so there are four attempts in total. postError
        // runs only after all of them fail.
        courseRepository.getClassUrls(courseId)
                ?.subscribeOn(SchedulerProvider.io())
                ?.observeOn(UiSchedulers.mainThread())
                ?.retry(3)
                ?.subscribe({ courseName -> postSuccess(courseName) }) { postError(it) }
    }

    fun fetchProduct(courseId: String, context: Context) {
        courseRepository.getProductObservable(courseId)
                ?.subscribeOn(SchedulerProvider.io())
                ?.observeOn(UiSchedulers.mainThread())
                ?.retry(3)
                // completion needs no handling
                ?.subscribe({ newProduct -> postProduct(newProduct) }, { onGetCourseError(it) }) { }
    }
}
