/*
 * Collects the data the dashboard screens need by delegating to feature repositories and to
 * Retrofit services created from the shared retrofit instance. Most suspend functions run their
 * network call on ioDispatcher and reduce the response to a list, a single value or a page id,
 * with an empty list, empty string or null when nothing usable comes back. The hamburger menu is
 * the exception: it uses an RxJava subscription and reports through a callback as a ResultWrapper.
 * The post-payment fetch also updates the preferred quiz language in MySharedPreferences, so that
 * stored value follows the latest student response.
 */
package app.attempted

import android.content.res.Resources
import app.network.api.CommonApi
import app.network.api.MiscApi
import app.product.ProductDetails
import app.profile.edit.EditProfileRepository
import app.result.ResultWrapper
import com.dornerio.tbapp.models.course.ClassesSlugDetails
import com.dornerio.tbapp.models.dashboard.hamburger.HamburgerDataResponse
import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.models.examPages.childInfo.ChildPage
import com.dornerio.tbapp.models.misc.LiveEntityCountResponse
import com.dornerio.tbapp.models.testSeries.enrolledTest.PririRia
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries
import com.dornerio.tbapp.models.tbSelect.LiveCoaching.LiveCoachingCardData
import com.dornerio.tbapp.models.tbSelect.professionalSkills.ProfessionalSkillsClassesData
import com.dornerio.tbapp.models.tbSelect.response.MyClassesResponse
import com.dornerio.tbapp.models.tbSelect.suggestedCourses.UpcomingClassesData
import com.dornerio.tbapp.network.BaseRepository
import app.network.api.StudentApi
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.StudentsRepo
import com.dornerio.tbapp.repo.repositories.AllMasterclassSeriesRepo
import com.dornerio.tbapp.repo.repositories.AppBannerRepository
import com.dornerio.tbapp.repo.repositories.CountRepository
import com.dornerio.tbapp.repo.repositories.CourseModuleRepository
import com.dornerio.tbapp.repo.repositories.CoursesRepository
import com.dornerio.tbapp.repo.repositories.DoubtRepository
import com.dornerio.tbapp.repo.repositories.ExamInfoRepository
import com.dornerio.tbapp.repo.repositories.TbSelectRepo
import com.dornerio.tbapp.repo.repositories.UserDataRepo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import retrofit2.Response

/**
 * The Resources object is handed to the repositories that need it, so all of them share the same
 * instance.
 */
class DashboardRepository(private val resources: Resources) : BaseRepository() {


    /**
     * dashboardService and productService are separate proxies of the same CommonApi interface;
     * either can serve any CommonApi call.
     */
    private val dashboardService: CommonApi = retrofit.create(CommonApi::class.java)
    private var basePaymentService: StudentApi = retrofit.create(StudentApi::class.java)
    private val selectService = retrofit.create(MiscApi::class.java)
    private var productService: CommonApi = retrofit.create(CommonApi::class.java)

    /**
     * Each repository is created once with this object and reused by every call below, so they
     * live exactly as long as this DashboardRepository.
     */
    private val countRepository = CountRepository()
    private val resourceRepository = ResourceRepository(resources)
    private val homeRepository = HomeRepository(resources)
    private val studentTargetsRepository = StudentsRepo()
    private val myClassesRepository = TbSelectRepo(resources)
    private val upcomingRepository = CoursesRepository()
    private val doubtRepository = DoubtRepository()
    private val premiumRepository = UserDataRepo()
    private val masterClassRepository = AllMasterclassSeriesRepo()
    private val userProfileRepository = EditProfileRepository()
    private val examInfoRepository = ExamInfoRepository()
    private val productRepository = CourseModuleRepository()

    // Count Services
    fun getLiveEntityCount() = dashboardService.getLiveEntityCount().map { extractLiveEntityCount(it) }

    /**
     * Returns whatever CountRepository produces, without mapping.
     */
    fun getCountNumbers() = countRepository.getCounts()

    // TestBook Select
    suspend fun getRegisteredTests() =
            myClassesRepository.getRegisteredTests(query = registeredTestsQuery())

    /** The scholarship tests home lists: those of the student's registered-tests response. */
    suspend fun getScholarshipTest(): List<Any> = getRegisteredTests().data.tests.orEmpty()

    // Live Coaching Cards
    fun getLiveCoachingCards() = homeRepository.getLiveCoachingItems(15)

    /**
     * The async block is awaited at once, so the fetch is sequential; it only puts the call inside
     * the IO context. The result is null when the response has no classes.
     */
    suspend fun getMyClasses(): LiveCoachingCardData? = withContext(ioDispatcher) {
        val myClasses = async {
            myClassesRepository.getMyClasses()
        }.await()

        return@withContext fetchMyClassesCoaching(myClasses)
    }

    /**
     * A null response or null data yields an empty mutable list instead of null, so callers can
     * always iterate the result.
     */
    suspend fun getUpcomingLiveCoaching() =
            upcomingRepository.getUpcomingClasses("0", "4", upcomingClassesQuery())?.data?.let {
                mapUpcomingClasses(it)
            } ?: mutableListOf<Any>()

    /**
     * Like the upcoming list, a missing response or missing dataSkills becomes an empty mutable
     * list.
     */
    suspend fun getProfessionalSkillCourses() =
            upcomingRepository.getProfessionalSkills(professionalSkillsQuery())?.dataSkills?.let {
                mapSkillClasses(it)
            } ?: mutableListOf<Any>()

    /**
     * classesPath is used as the prefix when matching. The slug list is always requested with
     * "classes", and the result is "" when no entry matches.
     */
    suspend fun getClassesSlugDetails(classesPath: String, suffix: String) = withContext(ioDispatcher) {
        val classResponse = async {
            dashboardService.fetchSlugDetails("classes")
        }.await()
        return@withContext resolvePageIdByPrefixSuffix(classResponse, classesPath, suffix)
    }

    /**
     * The suffix picks which slug list to request, and the prefix is compared with each entry's
     * url. The result is null when nothing matches.
     */
    suspend fun getTestSeriesSlugDetails(prefix: String, suffix: String) = withContext(ioDispatcher) {
        val classResponse = async {
            dashboardService.fetchSlugDetails(suffix)
        }.await()
        return@withContext resolvePageIdByUrl(classResponse, prefix)
    }

    /**
     * A new AppBannerRepository is built on each call with the sid stored at call time, so a
     * changed sid is picked up on the next call.
     */
    fun getAppBanners() = AppBannerRepository().getAppBanner(MySharedPreferences.getSid())

    /**
     * items is replaced with a fresh list holding only the targets, dropping earlier contents. The
     * response object itself is returned.
     */
    suspend fun getStudentTargetsResponse() =
            studentTargetsRepository.getStudentTargetsResponse().apply {
                items = mutableListOf()
                items.addAll(studentTargetsData.targets)
            }

    /**
     * The result is null when the premium response has no data.
     */
    suspend fun getStudentPremiumStatus() =
            premiumRepository.getPremiumStatus().data?.isPremium

    /**
     * The countdown marks the element seen when size reaches 0, which is the last one. With 3
     * items, size goes 2, 1, 0, so only the third gets isLastItem. If that last element is null,
     * nothing is marked, because nulls are skipped after the check.
     */
    suspend fun getPopularWelnoLor() =
            resourceRepository.getPopularTests("", "0", "3", "enrolledCourses")?.data?.popularTestSeries?.let {
                val popularTestSeries = mutableListOf<PopularTestSeries>()
                var size = it.size
                it.iterator().forEach { popularTestSeriesItem ->
                    if (--size == 0) {
                        popularTestSeriesItem?.isLastItem = true
                    }
                    if (popularTestSeriesItem == null) return@forEach
                    popularTestSeries.add(popularTestSeriesItem)
                }
                popularTestSeries
            } ?: mutableListOf<PopularTestSeries>()

    /**
     * The enrolled response is wrapped in a one-element list only if it has at least one test
     * series; otherwise the list is empty.
     */
    suspend fun getEnrolledTestSeries() =
            resourceRepository.getPririRia("")?.data?.takeIf { it.testSeries.isNotEmpty() }?.let {
                mutableListOf(it)
            } ?: mutableListOf<PririRia>()


    // Master class Services
    suspend fun getHomeSections(masterClassClassSource: String, avoidCount: Boolean) =
            masterClassRepository.getAllOngoingSeriesList(masterClassClassSource, avoidCount)

    /**
     * Passes true to the category request. That argument's meaning lives in the master class
     * repository.
     */
    suspend fun getMasterClassGroups() =
            masterClassRepository.getMCCategory(true)

    /**
     * Paging and sorting are forwarded unchanged, and the last argument is always false.
     */
    fun getCategoryPagedData(type: String, page: Int, categoryId: String, sort: Boolean) =
            masterClassRepository.getPagedSeries(type, page, categoryId, sort, false)

    suspend fun postRemindMe(body: RequestBody) = masterClassRepository.postRemindMe(body)


    // Course Services
    fun getProductRepository() = this.productRepository

    /**
     * The title falls back to "" when the course details or product are missing. isLiveClass is
     * passed through from the caller, not read from the response.
     */
    suspend fun getProductDetails(productId: String, isLiveClass : Boolean) =
            getProductRepository().getCourseDetails(productId).data.let {
                ProductDetails(it?.product?.titles ?: "", it.isPurchased, isLiveClass)
            }

    /**
     * The counts call is awaited directly inside the IO context, and its raw result is returned.
     */
    suspend fun getProductNumbers() = withContext(ioDispatcher) {
        async {
            productService.getEntityCounts()
        }.await()
    }


    // ProfileEditRepository
    suspend fun updateUserProfileName(fullName: String) = userProfileRepository.updateName(fullName)

    suspend fun updateUserProfileEmail(email: String) = userProfileRepository.updateEmail(email)

    suspend fun updateUserProfileMobile(mobileNo: String) = userProfileRepository.updateMobile(mobileNo)

    suspend fun updateUserDob(dob: String) = userProfileRepository.updateDob(dob)

    suspend fun updateUserPincode(pin: String) = userProfileRepository.updatePincode(pin)

    // HamBurger menu data request
    fun fetchHamburgerData(callback: (ResultWrapper<Any>) -> Unit) {
        // Runs the request on the IO scheduler with no observeOn, so the callback is not moved to
        // the main thread. Callers must switch threads before touching UI.
        dashboardService.getHamburgerMenu()
                .subscribeOn(Schedulers.io())
                .subscribe({ response, error ->
                    response?.let {
                        val result = parseHamburgerResponse(it)
                        // A response that parses to null becomes an Error, so the callback runs
                        // once for a response and once for an error.
                        callback(result ?: ResultWrapper.Error(Exception("Hamburger menu response not successful")))
                    }
                    error?.let {
                        callback(ResultWrapper.Error(it))
                    }
                })
    }

    /**
     * Success needs four things: isSuccessful, a code that is exactly 200, a body that is a
     * HamburgerDataResponse, and success set to true. For example, a 204 reply passes isSuccessful
     * but fails the 200 check, so it returns null. Any exception thrown while reading becomes an
     * Error.
     */
    fun <T> parseHamburgerResponse(response: Response<T>): ResultWrapper<Any>? {
        var result: ResultWrapper<Any>? = null

        try {
            response.let {
                if(it.isSuccessful && it.code().toString() == "200"){
                    it.body()?.let {
                        if(it is HamburgerDataResponse){
                            if(it.success){
                                result = ResultWrapper.Success(it)
                            }
                        }
                    }
                }
            }
        }catch (e: Exception) {
            result = ResultWrapper.Error(e)
        }

        return result
    }

    // PaymentService
    suspend fun getPostPaymentScreenDetails() = withContext(ioDispatcher) {
        // Both requests start before either is awaited, so they run at the same time. If one
        // throws, the surrounding withContext fails and cancels the other.
        val passDataAsync = async {
            basePaymentService.getAsyncStudent(passesQuery())
        }
        val selectDataAsync = async {
            selectService!!.getMyClasses(myClassesQuery())
        }
        val passData = passDataAsync.await()
        val selectData = selectDataAsync.await()
        // The quiz-language preference is updated before the pair is returned, so callers read the
        // new value.
        return@withContext parseAndUpdatePreferredQuizLanguage(passData, selectData)
    }

    /**
     * The FCM id update is awaited, and its response is discarded.
     */
    suspend fun postFcmId(fcmId: String) {
        withContext(ioDispatcher) {
            async {
                dashboardService.updateStudentFcmId(fcmId)
            }.await()
        }
    }


    // Private functions
    private fun parseAndUpdatePreferredQuizLanguage(passDataResponse: EventGsonStudent,
                                                    selectDataResponse: MyClassesResponse): Pair<EventGsonStudent, MyClassesResponse> {
        // A null or blank language stores "". Otherwise the language is written only when it
        // differs from the stored one, with a missing stored value counted as "".
        if (passDataResponse.data.preferredQuizLang != null) {
            val isNullOrEmptyQuizLang = passDataResponse.data.preferredQuizLang.isBlank()
            if (!isNullOrEmptyQuizLang) {
                if (MySharedPreferences.getPreferredQuizLang() ?: "" != passDataResponse.data.preferredQuizLang)
                    MySharedPreferences.setPreferredQuizLang(passDataResponse.data.preferredQuizLang)
            } else MySharedPreferences.setPreferredQuizLang("")
        } else MySharedPreferences.setPreferredQuizLang("")
        return Pair(passDataResponse, selectDataResponse)
    }

    /**
     * Each class is converted with the response's curTime, so all cards share one reference time.
     * An empty class list gives null rather than an empty card.
     */
    private suspend fun fetchMyClassesCoaching(myClassesResponse: MyClassesResponse): LiveCoachingCardData? {
        return myClassesResponse.classes.takeIf { it.isNotEmpty() }?.let { classes ->
            with(myClassesRepository) { LiveCoachingCardData(classes.map { it.toLiveCoaching(myClassesResponse.curTime) }) }
        }
    }

    /**
     * Returns the pageId of the first entry whose url equals the given slug exactly.
     */
    private fun resolvePageIdByUrl(classes: ClassesSlugDetails, classesSlug: String): String? {
        classes.data.forEach { details ->
            if (details.url == classesSlug)
                return details.pageId
        }
        return null
    }

    /**
     * The loop does not stop on a match, so the last matching entry wins. Only the inputs are
     * trimmed: " abc " matches a stored "abc", but a stored " abc" never matches.
     */
    private fun resolvePageIdByPrefixSuffix(classes: ClassesSlugDetails, prefix: String, suffix: String): String {
        var slug = ""

        classes.data.forEach { details ->
            if (prefix.trim() == details.classSlug.prefix &&
                    suffix.trim() == details.classSlug.suffix)
                slug = details.pageId
        }
        return slug
    }

    /**
     * A fresh ArrayList is passed each time, so results from separate calls never share a list.
     */
    private fun mapUpcomingClasses(data: UpcomingClassesData) =
            myClassesRepository.addUpcomingClasses(data, ArrayList<Any>())

    private fun mapSkillClasses(dataSkills: ProfessionalSkillsClassesData) =
            myClassesRepository.addSkillClasses(dataSkills, ArrayList<Any>())

    /**
     * Only the data part of the count response is exposed to callers.
     */
    private fun extractLiveEntityCount(it: LiveEntityCountResponse) = it.data

    /**
     * JSON text sent as the query argument, naming the nested class fields the request asks for.
     */
    private fun professionalSkillsQuery() = "{\"classes\":{\"_id\":1," +
            "\"courses\":{\"name\":1,\"id\":1}," +
            "\"description\":1,\"titles\":1,\"courseLogo\":1,\"classInfo\":{\"marketingTags\":{\"rating\":1}}," +
            "\"isSkillCourse\":1}}"

    /**
     * The registered-tests request includes the scholarship fields that getScholarshipTest relies
     * on.
     */
    private fun registeredTestsQuery() = "{\"registeredTests\":1,\"tests\":{\"id\":1,\"title\":1,\"course\":{\"id\":1},\"questionCount\":1,\"duration\":1,\"availTill\":1,\"availFrom\":1,\"totalMark\":1,\"isLive\":1,\"isQuiz\":1,\"startTime\":1,\"endTime\":1,\"isScholarship\":1,\"languages\":1,\"registeredCount\":1,\"scholarshipId\":1,\"image\":1}}"

    /**
     * withContext waits for its child coroutines, so the Deferred it returns has already
     * completed. A null or empty exam slug gives null, and any exception from the child-page call
     * becomes a null result.
     */
    private suspend fun examChildApiCall(categorySlug:String,examSlug: String?) : Deferred<ChildPage?>?
    {
        if(examSlug!=null && examSlug.isNotEmpty())
        {
            return withContext(ioDispatcher) {
                async {
                    try {
                        examInfoRepository.getChildPage(categorySlug, examSlug)
                    } catch (e: Exception) {
                        null
                    }
                }
            }
        }
        return null
    }

    /**
     * The field list for the upcoming classes request, including the class timing fields and the
     * per-module counts under summary.
     */
    private fun upcomingClassesQuery() =
            "{\"classes\":{" +
                    "\"_id\":1," +
                    "\"titles\":1," +
                    "\"releaseDate\":1," +
                    "\"availTill\":1," +
                    "\"offerStart\":1," +
                    "\"offerEnd\":1," +
                    "\"courseLogo\":1," +
                    "\"classProperties\":{\"classType\":{\"type\":1,\"classFrom\":1,\"classTill\":1,\"lastEnrollmentDate\":1}," +
                    "\"showLiveCourseTag\":1," +
                    "\"color\":1}," +
                    "\"classInfo\":{\"introVideoUrl\":1," +
                    "\"courseSellingImage\":1," +
                    "\"classFeature\":{\"text\":1," +
                    "\"features\":{\"name\":1," +
                    "\"type\":1," +
                    "\"description\":1," +
                    "\"showInSummary\":1," +
                    "\"count\":1," +
                    "\"title\":1}}}," +
                    "\"summary\":{\"module\":{\"count\":{\"Doubt Class\":1,\"Live Class\":1,\"Notes\":1,\"Practice\":1,\"Quiz\":1,\"Test\":1}}}}," +
                    "\"labels\":1" +
                    "}"

    /**
     * The field list for the my-classes half of the post-payment fetch.
     */
    private fun myClassesQuery() =
            "{\"classes\":{\"addedOn\":1,\"id\":1,\"titles\":1,\"classType\":1," +
                    "\"courseLogo\":1, \"freeProdValidity\":1, \"isFree\": 1, " +
                    "\"isCoachNotAvailable\": 1, \"isSkillCourse\": 1}}"

    /**
     * The doubt scope is always "global"; only the language varies.
     */
    suspend fun getDoubtItems(language: String) =
        doubtRepository.getDoubts("global", language)


    suspend fun getExamDetailsFromSlug (categorySlug : String, examSlug : String): Int
    {
        // 1 when a child page or exam info is found, otherwise 2
        return withContext(ioDispatcher)
        {
            // The child-page lookup runs first. The exam-info lookup in the else branch runs only
            // when that gives null, including when it failed or the exam slug was empty.
            val childPageData = examChildApiCall(categorySlug, examSlug)?.await()
            if (childPageData != null) 1
            else{
                val examUpdateAndInfoResponse = examInfoRepository.getExamUpdateAndInfo(categorySlug)?.await()
                return@withContext if (examUpdateAndInfoResponse != null) 1 else 2
            }
        }
    }

    /**
     * preferredQuizLang must stay in this field list, because parseAndUpdatePreferredQuizLanguage
     * reads it from the response and otherwise clears the stored language.
     */
    private fun passesQuery() =
            "{\"globalPassExpiry\":{\"expiry\":1}, \"passes\": {\"addedOn\":1}," +
                    "\"fcmid\":1,\"android_version\":1,\"location\":1," +
                    "\"targetSuperGroupInfo\":1,\"preferredQuizLang\": 1}"

    companion object
}
