/*
 * Gathers what the lesson page needs from several repositories and Retrofit services: lesson
 * details with their progress and feedback, class progress, series details, promotion products and
 * the student's pass. Small inner fetch classes each wrap one call and are handed out by factory
 * methods, so a caller can build a fetch now and run it later. Lesson details go through
 * NonCourseLessonDetailsFetch, which fetches the details first and then loads progress and
 * feedback side by side. After a successful details fetch the repository keeps the result and the
 * opening flags, and the count, promotion, live and purchase getters read that saved state.
 */
package com.dornerio.tbapp.repo.repositories

import android.content.res.Resources
import app.network.api.ClassProgressService
import app.network.api.MasterclassLessonApi
import com.dornerio.tbapp.models.course.lesson.LessonCoursePurchasedData
import com.dornerio.tbapp.models.course.lesson.LessonLiveStatus
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.coroutineScope
import com.dornerio.tbapp.models.course.lesson.LessonResponse
import com.dornerio.tbapp.models.course.lesson.lessonDetailsNonCourse.OnGetLessonDetailsForNonCourseEntities
import com.dornerio.tbapp.models.feedback.FeedbackRequestParams
import com.dornerio.tbapp.models.masterclassmodule.lessonPromotion.ProductResponseModel
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import retrofit2.Response

/**
 * Takes every collaborator as a parameter; promotionSource is the source sent by fetchPitchProduct
 * and PromotionProductFetch, while fetchPromotionProduct is given its own.
 */
class LessonRepository(
    private val courseModuleRepo: CourseModuleRepo,
    private val feedbackRepo: ICommonFeedbackRepo,
    private val classProgressRepo: IClassProgressRepo,
    private val masterclassRepo: IMasterclassRepo,
    private val masterclassLessonApi: MasterclassLessonApi,
    private val syriTorService: StudentsRepo,
    private val promotionSource: String,
) {
    /** The lesson page's repository; [resources] is the page's, as its other repositories take it. */
    constructor(resources: Resources) : this(
        CourseModuleRepo(), ICommonFeedbackRepo(), IClassProgressRepo(), IMasterclassRepo(),
        BaseRepository().retrofit.create(MasterclassLessonApi::class.java), StudentsRepo(), "lesson",
    )

    /**
     * A separate Retrofit service, created when the repository is built and used only by
     * updateStatus.
     */
    private val progressService = BaseRepository().retrofit.create(ClassProgressService::class.java)

    /** The lesson last fetched and how it was opened; the page's counts and flags are read from it. */
    private var lesson: LessonResponse? = null
    /**
     * These start empty or false and are written together only after a details fetch returns, so a
     * failed fetch leaves the previous lesson's values in place.
     */
    private var lessonId = ""
    private var isLive = false
    private var isFree = false
    private var isEnrolled = false

    /**
     * This is the same request as fetchPromotionProduct, but it uses the source given to the
     * constructor; the uid token is read from shared preferences on each call.
     */
    suspend fun fetchPitchProduct(pitchId: String) =
        masterclassRepo.getPromotionProduct(pitchId, "products", SharedPrefs.getInstance().getString(Constants.TOKEN_UID), promotionSource)

    /**
     * Null modules are dropped, and a missing lesson or module list gives an empty list, so
     * getCount is 0 before the first fetch.
     */
    fun getEntities(): List<Any> = lesson?.moduleList?.filterNotNull().orEmpty()

    fun getCount() = getEntities().size

    /** The last lesson's modules, fetched again inside the series [parentId]; only the first when [limited]. */
    suspend fun fetchIncompletedEntities(limited: Boolean, parentId: String, masterclassName: String): List<Any> {
        // Uses the saved lessonId, isLive, isFree and isEnrolled, so a details fetch must come
        // first; this call also replaces the saved lesson with the refetched one.
        val modules = fetchLessonDetailsForNonCourse(lessonId, null, isLive, isFree, parentId, "masterclassSeries", isEnrolled).moduleList?.filterNotNull().orEmpty()
        return if (limited) modules.take(1) else modules
    }

    /** A lesson not yet bought that is open as a free one promotes its course. */
    fun hasPromotion() = isFree && !isEnrolled

    /**
     * Example: a free, unbought lesson with 3 modules is eligible, but the same lesson with no
     * modules is not.
     */
    fun isEligibleForPromotion() = hasPromotion() && getCount() > 0

    fun getLiveStatus() = LessonLiveStatus(isLive)

    fun getCoursePurchasedData() = LessonCoursePurchasedData(isEnrolled, isFree)

    /**
     * Opens a lesson from a course: the course id serves as both courseId and the parent id, and
     * the parent type is course.
     */
    suspend fun fetchLessonDetails(courseId: String, moduleId: String, entityDetailsProjection: String, entityId: String?, isLive: Boolean, isFree: Boolean, isEnrolled: Boolean) =
        fetchLessonDetailsForNonCourse(moduleId, courseId, isLive, isFree, courseId, "course", isEnrolled)

    /**
     * Arguments reach NonCourseLessonDetailsFetch by position: moduleId becomes its lessonId,
     * parentType its subjectId and parentId its moduleId. Refetch is forced with a new result
     * holder, and isPromoted and isDemoAvailable are false.
     */
    suspend fun fetchLessonDetailsForNonCourse(moduleId: String, courseId: String?, isLive: Boolean, isFree: Boolean, parentId: String, parentType: String, isEnrolled: Boolean): LessonResponse {
        // coroutineScope waits for the progress and feedback children. If either fails, the scope
        // cancels the other and rethrows, so the saved state below is left as it was.
        val response = coroutineScope {
            NonCourseLessonDetailsFetch(
                BooleanRef().apply { element = true }, ObjectRef(), moduleId, parentType, parentId, courseId.orEmpty(), false, isFree, false
            ).fetch(this)
        }
        lesson = response
        lessonId = moduleId
        this.isLive = isLive
        this.isFree = isFree
        this.isEnrolled = isEnrolled
        return response
    }

    /**
     * This is not a suspend call; lessonId and status are handed to the service in the opposite
     * order from this method's parameters.
     */
    fun updateStatus(courseId: String, studentId: String, status: String, lessonId: String) =
        progressService.updateLessonStatus(courseId, studentId, lessonId, status)

    /**
     * studentId is passed as the batch id of the schedule progress request.
     */
    suspend fun fetchClassProgress(courseId: String, studentId: String, lessonId: String) = classProgressDataFetch(courseId, studentId).fetch()

    suspend fun fetchPromotionProduct(
        productId: String,
        promotionSource: String
    ): ProductResponseModel? {
        val uidToken = SharedPrefs.getInstance().getString(Constants.TOKEN_UID)
        return masterclassRepo.getPromotionProduct(
            productId,
            "products",
            uidToken,
            promotionSource
        )
    }

    /**
     * The factories from here on only build fetch objects; nothing is requested until their fetch
     * is called.
     */
    fun classProgressDataFetch(
        courseId: String,
        batchId: String
    ) = ClassProgressDataFetch(courseId, batchId)

    fun seriesDetailFetch(courseId: String?) = SeriesDetailFetch(courseId)

    fun lessonModuleFetch(
        courseId: String,
        subjectId: String,
        moduleId: String
    ) = LessonModuleFetch(courseId, subjectId, moduleId)

    fun lessonFeedbackFetch(lessonId: String) = LessonFeedbackFetch(lessonId)

    fun lessonProgressFetch(lessonId: String) = LessonProgressFetch(lessonId)

    fun studentPassFetch() = StudentPassFetch()

    fun nonCourseLessonDetailsFetch(
        shouldRefetch: BooleanRef,
        result: ObjectRef<Response<OnGetLessonDetailsForNonCourseEntities>>,
        lessonId: String,
        subjectId: String,
        moduleId: String,
        courseId: String,
        isPromoted: Boolean,
        isFreeLesson: Boolean,
        isDemoAvailable: Boolean
    ) = NonCourseLessonDetailsFetch(
        shouldRefetch,
        result,
        lessonId,
        subjectId,
        moduleId,
        courseId,
        isPromoted,
        isFreeLesson,
        isDemoAvailable
    )

    fun promotionProductFetch(productId: String) = PromotionProductFetch(productId)

    inner class ClassProgressDataFetch(
        private val courseId: String,
        private val batchId: String
    ) {
        suspend fun fetch() = classProgressRepo.fetchScheduleProgress(courseId, batchId)
    }

    inner class SeriesDetailFetch(private val courseId: String?) {
        /**
         * Any exception from the series request becomes null, so callers must handle a missing
         * series.
         */
        suspend fun fetch() = try {
            masterclassRepo.getSeriesDetails(courseId.orEmpty())
        } catch (e: Exception) {
            null
        }
    }

    inner class LessonModuleFetch(
        private val courseId: String,
        private val subjectId: String,
        private val moduleId: String
    ) {
        suspend fun fetch() = courseModuleRepo.getCourseModule(
            courseId,
            subjectId,
            moduleId,
            ""
        )
    }

    inner class LessonFeedbackFetch(private val lessonId: String) {
        suspend fun fetch() = feedbackRepo.loadFeedbacks(
            FeedbackRequestParams(
                lessonId,
                FEEDBACK_TOPIC_LESSONS,
                FEEDBACK_ACTIVITY_NAME,
                FEEDBACK_SCREEN_FOR_AMP
            )
        )
    }

    inner class LessonProgressFetch(private val lessonId: String) {
        suspend fun fetch() = courseModuleRepo.getLessonProgress(lessonId)
    }

    inner class StudentPassFetch {
        suspend fun fetch() = syriTorService.getUserPassDetails()
    }

    inner class NonCourseLessonDetailsFetch(
        private val shouldRefetch: BooleanRef,
        private val result: ObjectRef<Response<OnGetLessonDetailsForNonCourseEntities>>,
        private val lessonId: String,
        private val subjectId: String,
        private val moduleId: String,
        private val courseId: String,
        private val isPromoted: Boolean,
        private val isFreeLesson: Boolean,
        private val isDemoAvailable: Boolean
    ) {
        suspend fun fetch(scope: CoroutineScope): LessonResponse {
            // Otherwise the response already held in result is reused
            if (shouldRefetch.element) {
                // The lesson id fills both of the first two arguments of the details request.
                result.element = masterclassLessonApi.getLessonDetails(
                    lessonId,
                    lessonId,
                    subjectId,
                    moduleId
                )
            }
            // Progress and feedback start only after the details call has returned, and then run
            // side by side in the caller's scope.
            val lessonProgressDeferred = scope.async {
                courseModuleRepo.getLessonProgress(lessonId)
            }

            val feedbackDeferred = scope.async {
                feedbackRepo.loadFeedbacks(
                    FeedbackRequestParams(
                        lessonId,
                        FEEDBACK_TOPIC_LESSONS,
                        FEEDBACK_ACTIVITY_NAME,
                        FEEDBACK_SCREEN_FOR_AMP
                    )
                )
            }

            // body() is null for an unsuccessful response, and that null is passed on to
            // buildNonCourseLessonResponse as it is.
            val lessonDetailsNonCourse = result.element.body()
            val lessonProgress = lessonProgressDeferred.await()
            val feedback = feedbackDeferred.await()

            return buildNonCourseLessonResponse(
                lessonId,
                lessonDetailsNonCourse,
                lessonProgress,
                courseId,
                feedback,
                isPromoted,
                isFreeLesson,
                moduleId,
                subjectId,
                isDemoAvailable
            )
        }
    }

    inner class PromotionProductFetch(private val productId: String) {
        /**
         * Uses the repository's own promotionSource; any exception becomes null rather than
         * reaching the caller.
         */
        suspend fun fetch() = try {
            fetchPromotionProduct(productId, promotionSource)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Feedback request values shared by LessonFeedbackFetch and the details fetch, so both ask for
     * the same feedback.
     */
    companion object {
        private const val FEEDBACK_TOPIC_LESSONS = "lessons"
        private const val FEEDBACK_ACTIVITY_NAME = "Lesson"
        private const val FEEDBACK_SCREEN_FOR_AMP = "Lesson"
    }
}
