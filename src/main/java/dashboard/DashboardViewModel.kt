/*
 * Backs the dashboard home screen. It loads data from DashboardRepository and a few other
 * repositories, either as RxJava streams (work on the io scheduler, results on the main thread) or
 * as coroutines in viewModelScope, and writes each result into its own LiveData or SingleLiveEvent
 * field that the UI reads through a getter. It also implements several click and listener
 * interfaces, turning adapter callbacks into one-shot events or follow-up requests. The selected
 * masterclass category drives a paged list through switchMap. toggleTargetEnrollment edits the
 * objects already held in targetsResults and suggestedList, so it only has an effect after
 * getStudentTargetsResponse and getSuggestedTargets have delivered data.
 */
package dashboard

import app.attempted.DashboardRepository
import app.attempted.ResourceProvider
import android.app.Application
import android.content.Context
import android.util.Log
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.FirebaseEventLogger
import com.dornerio.tbapp.analytics.analytics_events.CourseDemoAnalyticsEvent
import com.dornerio.tbapp.android.ui.activities.dashboard.settings.account.ThemeManager
import com.dornerio.tbapp.android.ui.activities.dashboard.settings.account.ThemePreferences
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.course.allCourses.EnrolledClassData
import com.dornerio.tbapp.models.dashboard.LoopingPagerPosition
import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.misc.AppBannerData
import com.dornerio.tbapp.models.misc.LiveEntityCount
import com.dornerio.tbapp.models.mockTest.TestPassCouponItem
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.students.StudentTarget
import com.dornerio.tbapp.models.students.StudentTargetsResponse
import com.dornerio.tbapp.models.testSeries.enrolledTest.PririRia
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries
import com.dornerio.tbapp.models.tbSelect.LiveCoaching.LiveCoachingCardData
import com.dornerio.tbapp.models.tbSelect.response.MyClassesResponse
import com.dornerio.tbapp.models.whatExam.WhatExamsResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.FeedbackRepo
import com.dornerio.tbapp.repo.repositories.NotificationRepo
import com.dornerio.tbapp.repo.repositories.PassRepo
import com.dornerio.tbapp.repo.repositories.WhatExamRepo
import io.reactivex.schedulers.Schedulers
import dl.CourseSearchViewModel
import app.result.ResultWrapper
import app.state.TaskState
import livedata.SingleLiveEvent
import java.net.UnknownHostException
import kotlinx.coroutines.launch
import app.network.api.CourseItemListener
import io.reactivex.android.schedulers.AndroidSchedulers
import qm.AttachmentAdapter
import qm.CouponListener
import qm.LessonsApiClient
import qm.TestPassListener
import app.download.CourseDashboardListener
import io.reactivex.functions.Consumer
import app.payment.AnalyticsEventBuilder4
import app.product.ProductDetails
import app.masterclass.MasterclassHelper

/**
 * The Application supplies localized error text and the resources wrapped by resourcesProvider.
 * The implemented interfaces let adapters call straight into this object, so one instance serves
 * as both data source and event sink for the dashboard views.
 */
class DashboardViewModel(val dashboardRepository: DashboardRepository,
                         private val application: Application) : ViewModel(),
    LessonsApiClient,
    AttachmentAdapter,
    TestPassListener,
    CouponListener,
    CourseSearchViewModel,
    CourseItemListener,
    CourseDashboardListener {

    /**
     * Holds either an AppBannerData on success or the Throwable from a failed load, so observers
     * must check the runtime type before using the value.
     */
    private val bannerData = MutableLiveData<Any>()
    /**
     * Refilled in place on every feedback load and then handed to feedbackItems, so each emission
     * carries this same list instance with new contents.
     */
    private val feedbackList: ArrayList<Any> = arrayListOf()
    /**
     * Tracks the feedback load through "loading", then "loaded" or one of the failure states set
     * by postNetworkState.
     */
    private val networkState: MutableLiveData<TaskState> = MutableLiveData()

    private val feedbackItems: MutableLiveData<ArrayList<Any>> = MutableLiveData<ArrayList<Any>>()
    private val notificationRepository = NotificationRepo()
    private var screenTitle: String = ""
    private var liveEntityCount: MutableLiveData<LiveEntityCount> = MutableLiveData()
    private val loopingPagerPosition: MutableLiveData<LoopingPagerPosition> = MutableLiveData()
    private val purchasedTestPass: SingleLiveEvent<TBPass> = SingleLiveEvent()
    private val testPassNotice: SingleLiveEvent<TestPassNoticeItem> = SingleLiveEvent()
    private val testPassNoticeSelected: SingleLiveEvent<TestPassNoticeItem> = SingleLiveEvent()
    private val testPassClicked: SingleLiveEvent<TBPass> = SingleLiveEvent()
    private val couponClicked: SingleLiveEvent<Any> = SingleLiveEvent()
    private val couponSelected: SingleLiveEvent<Any> = SingleLiveEvent()
    /**
     * A single-shot event fed by fetchIntCount with the first element of the count pair returned
     * by the repository.
     */
    private val intCount: SingleLiveEvent<Int> = SingleLiveEvent()
    /**
     * Loading, Success or Error for the student targets. A Success here is also the precondition
     * for updateStudentTargetEnrollment, which edits the objects inside it.
     */
    private val targetsResults: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    /**
     * Only cleared to null by clearTargetNotice.
     */
    private val targetNotice = MutableLiveData<String?>()
    private val enrolledTestSeries = MutableLiveData<List<PririRia>>()
    private val mcSelectedCategory = MutableLiveData<MCSuperGroup>()
    /**
     * Each new value in mcSelectedCategory replaces the paged source with a fresh "live,upcoming"
     * query for that category's id. cachedIn keeps the paging data alive for the ViewModel's
     * lifetime, so observers that re-subscribe get the cached pages. When the category is null the
     * lambda returns no source, and switchMap then emits nothing for that change.
     */
    val selectedSupergroupList: LiveData<PagingData<Any>> = Transformations.switchMap(mcSelectedCategory) {
        if(it==null){
            return@switchMap null
        } else{
            return@switchMap fetchLiveUpcoming("live,upcoming",it.id,true).cachedIn(viewModelScope)
        }
    }
    private val superGroupList = MutableLiveData<List<MCSuperGroup>>()
    private val pendingLessons = MutableLiveData<List<Any>>()
    /**
     * Keeps the last list loaded by getOnGoingMasterSeriesList; on failure it keeps its previous
     * contents while pendingLessons is set to null.
     */
    private var pendingLessonList: List<Any> = mutableListOf()
    /**
     * Carries the Loading, Success or Error result of each reminder toggle made by setReminder. It
     * is exposed both mutable and read-only.
     */
    private var lesson = MutableLiveData<RequestResult<Lesson>>()
    private var coursesList = MutableLiveData<List<Any>>()
    private val studentPremiumStatus = MutableLiveData<Boolean>()
    private val scholarshipTests = MutableLiveData<List<Any>>()
    private val professionalSkills = MutableLiveData<List<Any>>()
    private val popularTestSeries: MutableLiveData<List<PopularTestSeries>> = MutableLiveData()
    private val liveCoachingCardObj = MutableLiveData<LiveCoachingCardData>()
    private val myClassesLiveData = MutableLiveData<ArrayList<Any>>()
    /**
     * Public single-shot event set when an enrolled class is clicked.
     */
    val enrolledClassLiveEvent = SingleLiveEvent<EnrolledClassData>()
    private val suggestedRepository = WhatExamRepo()
    private val suggestedList = MutableLiveData<ArrayList<Any>>()
    private val coursesResult: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    private val notificationResult: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    private val doubtsResult: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    private val courseIdResult : MutableLiveData<RequestResult<Any>> = MutableLiveData()
    private val testSeriesId = MutableLiveData<String>()
    private val examIdResultValue = MutableLiveData<Int>()
    /**
     * Set only when the post-payment details request succeeds; a failure leaves any earlier pair
     * in place.
     */
    private val tbSelectPostPaymentResult = MutableLiveData<Pair<EventGsonStudent, MyClassesResponse>>()
    /**
     * Created on first access, which can be the postValue in getDashboardHamburgerData.
     */
    val hamburgerResult : MutableLiveData<RequestResult<Any>> by lazy {
        MutableLiveData<RequestResult<Any>>()
    }
    private val productNumbersResult = MutableLiveData<RequestResult<Any>>()
    private val dashboardModuleData = MutableLiveData<ProductDetails>()
    private val resourcesProvider = ResourceProvider(application.resources)
    /**
     * Receives the click tag of a module that is not marked coming soon; see onModuleClicked.
     */
    private var moduleClickListener: SingleLiveEvent<String> =
        SingleLiveEvent()
    private var selvoLiaDashboardModuleBundle = SelvoLiaModuleBundle()
    private val isModuleComingSoon: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * These four flags start as false and are only exposed through their getters.
     */
    private var flagOne = MutableLiveData(false)
    private var flagTwo = MutableLiveData(false)
    private var flagThree = MutableLiveData(false)
    private var flagFour = MutableLiveData(false)
    private val mobileCheck = MutableLiveData<String>()
    private val reminderMutable = MutableLiveData<String>()
    private val userDobUpdate : MutableLiveData<RequestResult<Any>>  = MutableLiveData()
    private val userPincodeUpdate : MutableLiveData<RequestResult<Any>>  = MutableLiveData()
    private val userMobileUpdate : MutableLiveData<RequestResult<Any>>  = MutableLiveData()

    init {
        MutableLiveData<Any>()
    }


    /**
     * When getAppBanners returns null, the safe-call chain ends and nothing is subscribed, so
     * bannerData keeps its previous value. The success consumer and the error consumer both write
     * to bannerData on the main thread.
     */
    fun loadAppBanner() {
        dashboardRepository.getAppBanners()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer { bannerData ->
                    postBanner(bannerData)
                }, Consumer { error -> postError(error) })

    }

    private fun postBanner(bannerData: AppBannerData) {
        this.bannerData.value = bannerData
    }

    /**
     * A null error is ignored. A non-null one replaces any banner data, so observers see the
     * Throwable where the banner would be.
     */
    private fun postError(error: Throwable?) {
        if (error != null) {
            this.bannerData.value = error
        }
    }

    /**
     * Bundles the banner with both position values so that one observer gets the pager state in a
     * single emission.
     */
    fun setLoopingPagerPosition(appBannerData: AppBannerData, position: Int, pos: Int) {
        val loopingPagerPosition = LoopingPagerPosition(appBannerData, position, pos)
        this.loopingPagerPosition.value = loopingPagerPosition
    }

    private fun postIntCount(count: Int?) {
        intCount.value = count
    }

    /**
     * Only the first element of the returned pair is published. Errors go to onIntCountError and
     * leave intCount without a new event.
     */
    fun fetchIntCount() {
        dashboardRepository.getCountNumbers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer { postIntCount(it.first) },
                Consumer { error -> onIntCountError(error) }
            )
    }

    private fun onIntCountError(error: Throwable?) {
    }

    /**
     * Publishes the live coaching cards into myClassesLiveData, which the UI reads through
     * getTbSelectClasses. onMyClassesError ignores errors.
     */
    fun loadMyClasses() {
        dashboardRepository.getLiveCoachingCards()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer { postMyClasses(it) },
                Consumer { error -> onMyClassesError(error) }
            )
    }

    private fun postMyClasses(items: ArrayList<Any>) {
        myClassesLiveData.value = items
    }

    private fun onMyClassesError(error: Throwable?) {
    }

    /**
     * Uses postValue rather than setting the value directly. On any exception only the stack trace
     * is printed and observers get no new value.
     */
    fun getPostPaymentScreenDetails() {
        viewModelScope.launch {
            try {
                val data = dashboardRepository.getPostPaymentScreenDetails()
                tbSelectPostPaymentResult.postValue(data)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    /**
     * Resetting to null re-opens getGlobalDoubts, which skips loading while this holds any value.
     */
    fun clearDoubtsResult(){
        doubtsResult.value = null
    }

    /**
     * Loading is set on the calling thread before the request starts. If getFeedbackItems returns
     * null, no subscription is made and the state stays at loading.
     */
    fun loadFeedbackItems(repo: FeedbackRepo) {
        networkState.value = TaskState("loading")
        repo.getFeedbackItems()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            Consumer
            { it ->
                storeItems(it)
            },
            Consumer { error ->
                postNetworkState(error)
            }
        )
    }

    /**
     * The items are published before the "loaded" state, so an observer reacting to "loaded" can
     * already read the new list from feedbackItems.
     */
    private fun storeItems(items: List<Any>) {
        feedbackList.clear()
        feedbackList.addAll(items)
        feedbackItems.value = feedbackList
        networkState.value = TaskState("loaded")
    }

    private fun postNetworkState(error: Throwable?) {
        // A missing host maps to the plain network-failed state. Otherwise a non-null message is
        // sent with the request-failed state, and with no message the network-failed state is
        // paired with the localized no-internet text.
        if (error is UnknownHostException) {
            networkState.value = TaskState("network_failed_state")
        } else if(error?.message != null){
            networkState.value = TaskState("request_failed_state", error.message as String)

        } else {
            networkState.value = TaskState("network_failed_state", application.getString(R.string.no_internet_connection))
        }
    }

    /**
     * The selected notice goes to testPassNotice (read through getTestPassNotice). The clicked
     * callback below feeds testPassNoticeSelected instead.
     */
    override fun onTestPassNoticeSelected(testPassNoticeItem: TestPassNoticeItem) {
        testPassNotice.value = testPassNoticeItem
    }

    override fun onTestPassNoticeClicked(testPassNoticeItem: TestPassNoticeItem) {
        testPassNoticeSelected.value = testPassNoticeItem
    }

    override fun onTestPassClick(view: View, testPass: TBPass) {
        testPassClicked.value = testPass
    }

    override fun onTestPassSelected(view: View, tbPass: TBPass) {
        purchasedTestPass.value = tbPass
    }

    /**
     * The coupon itself is not passed on. A new Any is emitted each time, so observers only learn
     * that a click happened.
     */
    override fun onCouponClick(view: View, coupon: TestPassCouponItem) {
        couponClicked.value = Any()
    }

    override fun onCouponSelected(view: View, coupon: TestPassCouponItem) {
        couponSelected.value = Any()
    }

    override fun onEnrolledClassClicked(enrolledClassData: EnrolledClassData) {
        enrolledClassLiveEvent.value = enrolledClassData
    }

    /**
     * The bundle is stored before the branch, so getSelvoLiaLiveData returns the last
     * clicked module even when it is coming soon. A coming-soon module never emits its click tag.
     */
    override fun onModuleClicked(selvoLiaDashboardModuleBundle: SelvoLiaModuleBundle) {
        // Stored first so that getSelvoLiaLiveData reflects the latest click in both branches.
        this.selvoLiaDashboardModuleBundle = selvoLiaDashboardModuleBundle
        if (selvoLiaDashboardModuleBundle.isComingSoon) {
            isModuleComingSoon.value = true
        } else {
            moduleClickListener.value = selvoLiaDashboardModuleBundle.clickTag
        }
    }

    /**
     * Returns the last clicked module bundle, or the default empty bundle built at construction if
     * no module has been clicked yet.
     */
    fun getSelvoLiaLiveData(): SelvoLiaModuleBundle {
        return selvoLiaDashboardModuleBundle
    }

    /**
     * viewModelScope runs on the main dispatcher, which lets this method set value directly.
     * Observers see Loading, then Success with the repository result, or Error with the caught
     * exception.
     */
    fun updateUserDob(dob: String) {
        viewModelScope.launch {
            try {
                userDobUpdate.value = RequestResult.Loading("Loading")
                val data = dashboardRepository.updateUserDob(dob)
                userDobUpdate.value = RequestResult.Success(data)
            } catch (ex: Exception) {
                ex.printStackTrace()
                userDobUpdate.value = RequestResult.Error(ex)
            }
        }
    }

    /**
     * Same Loading, then Success or Error sequence as updateUserDob, published to
     * userMobileUpdate.
     */
    fun updateUserMobileNumber(mobile : String) {
        viewModelScope.launch {
            try {
                userMobileUpdate.value = RequestResult.Loading("Loading")
                val data = dashboardRepository.updateUserProfileMobile(mobile)
                userMobileUpdate.value = RequestResult.Success(data)
            } catch (ex: Exception) {
                ex.printStackTrace()
                userMobileUpdate.value = RequestResult.Error(ex)
            }
        }
    }

    /**
     * Failures are swallowed, so popularTestSeries keeps whatever it last held and observers get
     * no error signal.
     */
    fun getPopularWelnoLor() {
        viewModelScope.launch {
            try{
                val popularWelnoLor=dashboardRepository.getPopularWelnoLor()
                popularTestSeries.value = popularWelnoLor
            }
            catch (ex: Exception){
            }
        }
    }

    /**
     * Same Loading, then Success or Error sequence as the other profile updates, published to
     * userPincodeUpdate.
     */
    fun updateUserPincode(pin : String) {
        viewModelScope.launch {
            try {
                userPincodeUpdate.value = RequestResult.Loading("Loading")
                val data = dashboardRepository.updateUserPincode(pin)
                userPincodeUpdate.value = RequestResult.Success(data)
            } catch (ex: Exception) {
                ex.printStackTrace()
                userPincodeUpdate.value = RequestResult.Error(ex)
            }
        }
    }

    /**
     * Loading with an empty message, then Success or Error, all set on the main dispatcher.
     */
    fun getProductNumbers() {
        viewModelScope.launch {
            try {
                productNumbersResult.value = RequestResult.Loading("")
                val productNumbers = dashboardRepository.getProductNumbers()
                productNumbersResult.value = RequestResult.Success(productNumbers)
            } catch (ex: Exception) {
                ex.printStackTrace()
                productNumbersResult.value = RequestResult.Error(ex)
            }
        }
    }

    /**
     * Only courseID and flag reach the repository. On failure dashboardModuleData keeps its
     * previous value and only the stack trace is printed.
     */
    fun getCourseEnrollInfo(courseID: String, moduleID: String, flag: Boolean) {
        viewModelScope.launch {
            try {
                dashboardModuleData.value = dashboardRepository.getProductDetails(courseID, flag)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Errors are swallowed and the previous list stays published.
     */
    fun getProfessionalSkillCoursesData() {
        viewModelScope.launch {
            try {
                val skillCourses = dashboardRepository.getProfessionalSkillCourses()
                professionalSkills.value = skillCourses
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * The two slug parts are passed through unchanged. The course id arrives as a Success, or an
     * Error if the lookup throws.
     */
    fun getCourseIdFromClassesSlug(_prefix: String, _suffix: String) {
        viewModelScope.launch {
            try {
                courseIdResult.value = RequestResult.Loading("")
                val courseId = dashboardRepository.getClassesSlugDetails(_prefix, _suffix)
                courseIdResult.value = RequestResult.Success(courseId)
            } catch (ex: Exception) {
                ex.printStackTrace()
                courseIdResult.value = RequestResult.Error(ex)
            }
        }
    }

    /**
     * Loading is posted before the repository call, and the callback's ResultWrapper is mapped
     * one-to-one onto RequestResult. postValue is used, so the callback may run on any thread.
     */
    fun getDashboardHamburgerData() {
        viewModelScope.launch {
            hamburgerResult.postValue(RequestResult.Loading(""))
            dashboardRepository.fetchHamburgerData { result ->
                hamburgerResult.postValue(when (result) {
                    is ResultWrapper.Success -> RequestResult.Success(result.data)
                    is ResultWrapper.Error -> RequestResult.Error(result.exception)
                })
            }
        }
    }

    /**
     * Errors are swallowed, leaving scholarshipTests unchanged.
     */
    fun getScholarshipTest() {
        viewModelScope.launch {
            try {
                val tests = dashboardRepository.getScholarshipTest()
                scholarshipTests.value = tests
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * On failure studentPremiumStatus keeps its previous value, which may still be unset.
     */
    fun getStudentPremiumStatus() {
        viewModelScope.launch {
            try{
                val premiumStudentResult=dashboardRepository.getStudentPremiumStatus()
                studentPremiumStatus.value = premiumStudentResult
            }catch (ex:java.lang.Exception){
            }
        }
    }

    /**
     * Errors are swallowed, leaving enrolledTestSeries unchanged.
     */
    fun getEnrolledTestSeries() {
        viewModelScope.launch {
            try {
                val tests = dashboardRepository.getEnrolledTestSeries()
                enrolledTestSeries.value = tests
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Loading carries Unit rather than a message. No stack trace is printed here; the exception
     * only travels inside the Error.
     */
    fun getStudentTargetsResponse() {
        viewModelScope.launch {
            try {
                targetsResults.value = RequestResult.Loading(Unit)
                val response = dashboardRepository.getStudentTargetsResponse()
                targetsResults.value = RequestResult.Success(response)
            } catch (ex: Exception) {
                targetsResults.value = RequestResult.Error(ex)
            }
        }
    }

    /**
     * A null child is sent as an empty string. On any exception the value 2 is posted instead of
     * an id, so observers cannot tell it apart from a lookup that returned 2.
     */
    fun getExamDetailsFromSlug(parent: String, child: String?) {
        viewModelScope.launch {
            try {
                val examId = dashboardRepository.getExamDetailsFromSlug(parent, child ?: "")
                examIdResultValue.postValue(examId)
            } catch (ex: Exception) {
                ex.printStackTrace()
                examIdResultValue.postValue(2)
            }
        }
    }

    /**
     * The slug is looked up with the fixed page type "testseriespage". A failed lookup and a blank
     * result both leave testSeriesId unchanged.
     */
    fun getTestSeriesIdFromSlug(prefix: String) {
        viewModelScope.launch {
            try {
                val id = dashboardRepository.getTestSeriesSlugDetails(prefix, "testseriespage")
                // only a non-blank id is published
                if (!id.isNullOrBlank()) {
                    testSeriesId.postValue(id)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Results go into coursesList, read through getCoursesResultLiveData; errors are swallowed.
     */
    fun getUpcomingLiveCoaching() {
        viewModelScope.launch {
            try {
                val upcoming = dashboardRepository.getUpcomingLiveCoaching()
                coursesList.value = upcoming
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Loading is set before the try, so it is published even when the request fails at once, and
     * Error then follows.
     */
    fun getNotificationCount() {
        viewModelScope.launch {
            notificationResult.value = RequestResult.Loading("Getting count..")
            try {
                val notificationCountResponse = notificationRepository.getNotificationCount()
                notificationResult.value = RequestResult.Success(notificationCountResponse)
            } catch (exception: Exception) {
                notificationResult.value = RequestResult.Error(exception)
            }
        }
    }


    /**
     * The position is ignored. Setting the category causes selectedSupergroupList to switch to a
     * new paged query.
     */
    override fun onSupergroupSelected(item: MCSuperGroup, position: Int) {
        mcSelectedCategory.value = item
    }

    fun getBannerData(): MutableLiveData<Any> {
        return bannerData
    }

    fun getFeedbackItems(): MutableLiveData<ArrayList<Any>> {
        return feedbackItems
    }

    fun getLoopingPagerPosition(): MutableLiveData<LoopingPagerPosition> {
        return loopingPagerPosition
    }

    fun getNotificationRepository(): NotificationRepo {
        return notificationRepository
    }

    /**
     * Errors are dropped by the empty consumer, and a null stream from the repository means
     * nothing is subscribed.
     */
    fun loadLiveCount() {
        dashboardRepository.getLiveEntityCount()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer { entityCount ->
                    getLiveEntityCount().value = entityCount
                }, Consumer { })
    }

    fun getLiveEntityCount(): MutableLiveData<LiveEntityCount> {
        return liveEntityCount
    }

    fun getScreenTitle(): String {
        return screenTitle
    }

    fun setScreenTitle(screenTitle: String) {
        this.screenTitle = screenTitle
    }

    /** Home loads its masterclass categories with its banners; the categories are published as [getMasterclassCategory] does. */
    fun loadMasterclassCategories(passRepo: PassRepo) = getMasterclassCategory()

    /** Home reloads the student's profile selections: the targets it lists. */
    fun loadProfileSelection() = getStudentTargetsResponse()

    /** Home is back in front: the notice of a target change made away from it has been seen. */
    fun clearTargetNotice() {
        targetNotice.value = null
    }

    /**
     * A null or empty group list, or any exception, publishes null. Otherwise the list is
     * published, and the first group is selected only when nothing is selected yet. For example,
     * with groups [A, B] and no selection, A becomes selected and its paged list loads. A later
     * reload keeps a user's choice of B.
     */
    fun getMasterclassCategory() {
        viewModelScope.launch {
            try{
                val masterClassGroups=dashboardRepository.getMasterClassGroups()
                if(masterClassGroups==null || masterClassGroups.isEmpty()){
                    superGroupList.value = null
                }
                else{
                    superGroupList.value=masterClassGroups
                    if(mcSelectedCategory.value==null){
                        mcSelectedCategory.value=masterClassGroups[0]
                    }
                }
            }
            catch (ex: Exception){
                superGroupList.value = null
            }
        }

    }

    fun getMcSelectedCategory(): MutableLiveData<MCSuperGroup> {
        return mcSelectedCategory
    }

    fun getSupergroupLiveData(): MutableLiveData<List<MCSuperGroup>> {
        return superGroupList
    }

    /**
     * pendingLessons is set to null before the request, so observers see a reset before the new
     * sections arrive, or null again if the request throws.
     */
    fun getOnGoingMasterSeriesList(supergroupId : String,getAll : Boolean) {
        viewModelScope.launch {
            try{
                pendingLessons.value = null
                pendingLessonList = dashboardRepository.getHomeSections(supergroupId,getAll)
                pendingLessons.value = pendingLessonList
            }
            catch (ex:Exception){
                pendingLessons.value = null
            }
        }
    }

    /**
     * Exposed read-only, unlike most getters here.
     */
    fun getPendingLessons(): LiveData<List<Any>> {
        return pendingLessons
    }

    fun getCoursesResultLiveData(): MutableLiveData<List<Any>> {
        return coursesList
    }

    fun getPremiumStatus(): MutableLiveData<Boolean> {
        return studentPremiumStatus
    }

    fun getScholarshipTests(): MutableLiveData<List<Any>> {
        return scholarshipTests
    }

    fun getProfessionalSkills(): MutableLiveData<List<Any>> {
        return professionalSkills
    }

    fun getPopularTestSeries(): MutableLiveData<List<PopularTestSeries>> {
        return popularTestSeries
    }

    fun getEnrolledTestSeriesData(): MutableLiveData<List<PririRia>> {
        return enrolledTestSeries
    }

    fun getExamIdResult(): MutableLiveData<Int> {
        return examIdResultValue
    }

    fun getIntCount(): SingleLiveEvent<Int> {
        return intCount
    }

    fun getTestPassNotice(): SingleLiveEvent<TestPassNoticeItem> {
        return testPassNotice
    }

    fun getTestPassNoticeSelected(): SingleLiveEvent<TestPassNoticeItem> {
        return testPassNoticeSelected
    }

    fun getTargetsResults(): MutableLiveData<RequestResult<Any>> {
        return targetsResults
    }

    fun getTbSelectPostPaymentResult(): MutableLiveData<Pair<EventGsonStudent, MyClassesResponse>> {
        return tbSelectPostPaymentResult
    }

    fun getProductNumbersResult(): MutableLiveData<RequestResult<Any>> {
        return productNumbersResult
    }

    fun getProductDetails(): MutableLiveData<ProductDetails> {
        return dashboardModuleData
    }

    /**
     * Wraps application.resources and is created once per ViewModel.
     */
    fun getResourcesProvider(): ResourceProvider {
        return resourcesProvider
    }

    fun getFlagOne(): MutableLiveData<Boolean> {
        return flagOne
    }

    fun getFlagTwo(): MutableLiveData<Boolean> {
        return flagTwo
    }

    fun getFlagThree(): MutableLiveData<Boolean> {
        return flagThree
    }

    fun getFlagFour(): MutableLiveData<Boolean> {
        return flagFour
    }

    fun getMobileCheck(): MutableLiveData<String> {
        return mobileCheck
    }

    fun getReminderMutable(): MutableLiveData<String> {
        return reminderMutable
    }

    fun getTestSeriesId(): MutableLiveData<String> {
        return testSeriesId
    }

    fun getCourseIdResult(): MutableLiveData<RequestResult<Any>> {
        return courseIdResult
    }

    fun getNotificationResult(): MutableLiveData<RequestResult<Any>> {
        return notificationResult
    }

    fun getDoubtsResult(): MutableLiveData<RequestResult<Any>> {
        return doubtsResult
    }

    fun getSuggestedRepository(): WhatExamRepo {
        return suggestedRepository
    }

    fun getSuggestedList(): MutableLiveData<ArrayList<Any>> {
        return suggestedList
    }

    fun getLessonResult(): MutableLiveData<RequestResult<Lesson>> {
        return lesson
    }

    /**
     * Returns the same object as getLessonResult, typed read-only for observers that must not
     * write to it.
     */
    fun getLessonLiveData(): LiveData<RequestResult<Lesson>> {
        return lesson
    }


    /**
     * Any missing id or name is reported as "NA". The reminder status text follows the lesson's
     * current reminderFlag, so calling this after setReminder reports the new state. A target is
     * added only when the first target has a non-empty title; any other targets are not reported.
     */
    private fun buildLessonEvent(lesson:Lesson) : AnalyticsEventBuilder4{
        val analyticsEventBuilder4Obj = AnalyticsEventBuilder4()

        analyticsEventBuilder4Obj.setSeriesId(lesson.mcSeriesId ?: "NA")
        analyticsEventBuilder4Obj.setSeriesName(lesson.mcSeriesName ?: "NA")
        analyticsEventBuilder4Obj.setLessonId(lesson._id ?: "NA")
        analyticsEventBuilder4Obj.setLessonName(lesson.properties.name ?: "NA")
        analyticsEventBuilder4Obj.setScreen("Home")
        analyticsEventBuilder4Obj.setReminderStatus(if(lesson.reminderFlag) "Reminder set" else "Reminder reset")
        val targets = lesson.properties.targets
        if(targets != null && targets.isNotEmpty() && !targets[0].title.isNullOrEmpty()){
            analyticsEventBuilder4Obj.setTarget(targets[0].title!!)
        }
        return analyticsEventBuilder4Obj
    }


    override fun onScheduleCtaClicked() {

    }

    /**
     * Meant for a lesson already updated by setReminder, since the event text comes from its
     * reminderFlag.
     */
    fun trackLessonUpdate(context: Context, updatedLesson: Lesson) {
        Analytics.logEvent(CourseDemoAnalyticsEvent(buildLessonEvent(updatedLesson)), context)
    }

    /**
     * A lesson click from the adapter sends a remind-me request for that lesson.
     */
    override fun onItemClick(item: Lesson) {
        setReminder(item)
    }

    override fun onViewMoreItemViewTypeClicked() {
    }

    /**
     * Loading is posted first, then a request body is built from the lesson id and series id. The
     * lesson object is changed in place: with success true its flag comes from the response
     * details, and in every other case, including a null response, it becomes false. For example,
     * a lesson with the flag set gets a response with success false and is posted back as Success
     * with the flag cleared.
     */
    fun setReminder(item: Lesson) {
        viewModelScope.launch {
            lesson.postValue(RequestResult.Loading(null))
            val remindMeModelRequestBody = MasterclassHelper.toRequestBody(MasterclassHelper.buildLessonLinkJson(item._id, item.mcSeriesId))
            try {
                val remindMeModel = dashboardRepository.postRemindMe(remindMeModelRequestBody)
                item.reminderFlag = if (remindMeModel?.success == true) {
                    remindMeModel.details.reminderFlag
                } else {
                    false
                }
                lesson.postValue(RequestResult.Success(item))
            } catch (exception: Exception) {
                lesson.postValue(RequestResult.Error(exception))
            }
        }
    }

    fun getLiveCoachingCard() : MutableLiveData<LiveCoachingCardData>{
        return liveCoachingCardObj
    }

    /**
     * A null result marks the select purchase as false in shared preferences and leaves
     * liveCoachingCardObj unchanged. Exceptions are only logged.
     */
    fun getMyTbSelectClasses() {
        viewModelScope.launch {
            try {

                val myClasses = dashboardRepository.getMyClasses()

                if (myClasses != null) {
                    liveCoachingCardObj.postValue(myClasses)
                } else {
                    MySharedPreferences.setSelectPurchased(false)

                }
            } catch (ex: Exception) {
                Log.d("ERROR", ex.toString())
            }
        }
    }

    fun getTbSelectClasses(): MutableLiveData<ArrayList<Any>>{
        return myClassesLiveData
    }

    /**
     * Uses the suggestion repository held by this ViewModel. Failures leave suggestedList
     * unchanged.
     */
    fun getSuggestedTargets() {
        viewModelScope.launch {
            try{
                val whatExamsResponse=suggestedRepository.getDashboardSuggestedTargetResponse()
                postSuggestedList(whatExamsResponse)

            }
            catch (ex: Exception){
            }
        }
    }


    /**
     * Only the suggestedList part of the response is published.
     */
    private fun postSuggestedList(whatExamsResponse: WhatExamsResponse) {
        suggestedList.value = whatExamsResponse.suggestedList
    }

    fun getCoursesResult(): MutableLiveData<RequestResult<Any>> {
        return coursesResult
    }

    fun getUserDobResult(): MutableLiveData<RequestResult<Any>> {
        return userDobUpdate
    }

    fun getUserMobileResult(): MutableLiveData<RequestResult<Any>> {
        return userMobileUpdate
    }

    fun getUserPincodeResult(): MutableLiveData<RequestResult<Any>> {
        return userPincodeUpdate
    }

    /**
     * Any existing value, including Loading or Error, stops a new request, so a failed load is
     * only retried after clearDoubtsResult. Observers see Loading, then Success or Error.
     */
    fun getGlobalDoubts() {
        if (doubtsResult.value != null) {
            return
        } else {
            viewModelScope.launch {
                doubtsResult.value = RequestResult.Loading("Getting doubts..")
                try {
                    val doubtsResultItem = dashboardRepository.getDoubtItems("dashboard")
                    doubtsResult.value = RequestResult.Success(doubtsResultItem)
                } catch (exception: Exception) {
                    doubtsResult.value = RequestResult.Error(exception)
                }

            }
        }
    }

    fun getModuleClickTag(): SingleLiveEvent<String> {
        return moduleClickListener
    }

    /**
     * The result is ignored, and failures only print a stack trace.
     */
    fun postFcmId(appFcmId: String) {
        viewModelScope.launch {
            try {
                dashboardRepository.postFcmId(appFcmId)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Action 1 marks the target enrolled and any other value marks it not enrolled. Both lists are
     * changed in place and no LiveData value is set, so observers only see the change when they
     * read the data again. For example, toggleTargetEnrollment("x", 1) sets isEnrolled to true on
     * target "x" in both lists.
     */
    fun toggleTargetEnrollment(targetId: String, action: Int) {
        viewModelScope.launch {
            updateStudentTargetEnrollment(targetId, action)
            updateSuggestedTargetEnrollment(targetId, action)
        }
    }

    private fun updateStudentTargetEnrollment(targetId: String, action: Int) {
        // Until getStudentTargetsResponse has published a Success there is no student target to
        // update, so a Loading, Error or null value leaves nothing to do. Only the first target
        // with a matching id is updated.
        val successVal = targetsResults.value as? RequestResult.Success<Any> ?: return
        // The Success data is cast to StudentTargetsResponse without a check, so a Success holding
        // another type throws here.
        for (item in (successVal.data as StudentTargetsResponse).items) {
            if (item is StudentTarget && item.id == targetId) {
                item.isEnrolled = action == 1
                break
            }
        }
    }

    /**
     * Unlike the student target update, this does not stop at the first match: every Target in the
     * suggested list with this id is updated. A null list is skipped, and non-Target entries are
     * left alone.
     */
    private fun updateSuggestedTargetEnrollment(targetId: String,
                                                action: Int) {
        suggestedList.value.let {
            it?.forEach {
                if (it is Target)
                    if (it._id == targetId) {
                        it.isEnrolled = action == 1
                    }
            }

        }
    }

    /**
     * The theme choice is applied three ways: ThemeManager gets 0 for light or 1 for dark,
     * ThemePreferences stores the choice for the application, and the analytics user property
     * records it. The change is then applied through themeManager.apply.
     */
    fun changeAppTheme(context: Context, screenName: String, isDarkTheme: Boolean) {
        val themeManager = ThemeManager(context, screenName)
        val themePreferences = ThemePreferences(TBApplication.getInstance())
        if (!isDarkTheme) {
            themeManager.setTheme(0)
            themePreferences.setLightTheme()
            FirebaseEventLogger.setUserProperty("user_theme", "light_theme")
        } else {
            themeManager.setTheme(1)
            themePreferences.setDarkTheme()
            FirebaseEventLogger.setUserProperty("user_theme", "dark_theme")
        }
        themeManager.apply(true, 0)
    }

    fun onToggleChanged(isChecked: Boolean) {
    }


    /**
     * A null super group is sent as an empty string. courseType is passed through as given, e.g.
     * "live,upcoming" from selectedSupergroupList.
     */
    private fun fetchLiveUpcoming(courseType: String,superGroup : String?,getAll : Boolean) : LiveData<PagingData<Any>>{
        return dashboardRepository.getCategoryPagedData(courseType,0,superGroup ?: "",getAll)
    }
}
