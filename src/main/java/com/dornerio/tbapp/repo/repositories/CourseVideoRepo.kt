/*
 * Assembles what a class-video screen shows. It fetches module details, watch progress, user pass
 * details and feedback concurrently, then edits the fetched CourseModuleResponse in place with
 * timing, release, access and UI-list fields before returning its data. getEntityDetails and
 * getEntityDetailsForMC both pass through applyModuleDetails into buildModuleResponse, which calls
 * updateTimingAndAccess and updateLiveState. entityUIComponentList is state shared by every build:
 * each build clears it, refills it, and hands the entity a copy. The remaining members forward to
 * preferences, module-update repositories and live-stream endpoints.
 */
package com.dornerio.tbapp.repo.repositories

import app.network.api.CourseApi
import app.network.api.MasterclassApi2
import app.network.api.MasterclassLessonApi
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.commonFeedback.Feedbacks
import com.dornerio.tbapp.models.course.CourseModuleDetailsData
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.course.lesson.lessonNextActivityModules.OnGetNextModuleDetails
import com.dornerio.tbapp.models.courseVideo.AddDescriptionItem
import com.dornerio.tbapp.models.courseVideo.PdfNotesViewType
import com.dornerio.tbapp.models.courseVideo.rating.AddRatingItem
import com.dornerio.tbapp.models.events.UserPassDetailsData
import com.dornerio.tbapp.models.feedback.FeedbackRequestParams
import com.dornerio.tbapp.models.ixbeVex.model.moduleUpdate.ModuleUpdate
import com.dornerio.tbapp.models.liveVideoStreamPolling.LiveStreamPollingResponseData
import com.dornerio.tbapp.models.masterclassmodule.enroll.EnrolledReqModel
import com.dornerio.tbapp.models.masterclassmodule.promotion.MasterclassPromotionDetails
import com.dornerio.tbapp.models.stateHandling.course.response.BasicClassInfo
import com.dornerio.tbapp.models.stateHandling.course.response.ClassType
import com.dornerio.tbapp.models.stateHandling.course.response.Entity
import com.dornerio.tbapp.models.stateHandling.course.response.Instructor
import com.dornerio.tbapp.models.stateHandling.course.response.ResourceUrl
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import io.reactivex.Single
import modules.ModuleTypes
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

class CourseVideoRepo : BaseRepository() {

    private val userDataRepo = UserDataRepo()
    val ixbeVexModulesRepo = IxbeVexModulesRepository()
    val courseModuleRepo = CourseModuleRepository()
    private val feedbackRepo = FeedbackRepository()
    private val classProgressRepo = ClassProgressRepo()
    val courseApi: CourseApi = retrofit.create(CourseApi::class.java)
    private val testSeriesRepo = TestSeriesRepository()
    private val streamUrlRepo = StreamUrlRepo()
    private val masterclassLessonApi = retrofit.create(MasterclassLessonApi::class.java)
    private val masterclassApi2 = retrofit.create(MasterclassApi2::class.java)
    /**
     * Filled in a fixed order during a build: instructors, then a description item, then possibly
     * a rating item. It is reused across builds, so buildModuleResponse clears it first and copies
     * it out at the end.
     */
    private val entityUIComponentList: ArrayList<Any> = arrayListOf()

    /** The last module details fetched for the class being played. */
    var moduleDetails: CourseModuleResponse? = null
        private set

    /**
     * The only public way to change moduleDetails, because the property's setter is private.
     */
    fun setModuleDetails(response: CourseModuleResponse) {
        moduleDetails = response
    }

    fun getStreamUrlRepo(): StreamUrlRepo = streamUrlRepo

    suspend fun getStreamUrl(productId: String): String {
        return streamUrlRepo.fetchStreamUrl(productId)
    }

    fun getScreenshotTooltipFlag(): Boolean? {
        return MySharedPreferences.isScreenshotTooltipShown()
    }

    fun getScreenshotTooltipCount(): Int {
        return MySharedPreferences.getScreenshotTooltipCount()
    }

    fun setPhonePermission(state: Boolean) {
        MySharedPreferences.setPhonePermissionStatus(state)
    }

    fun markScreenshotTooltipShown(flag: Boolean) {
        MySharedPreferences.setScreenshotTooltip(flag)
    }

    fun setScreenshotTooltipCount(count: Int) {
        MySharedPreferences.setScreenshotTooltipCount(count)
    }

    suspend fun updateModuleStatus(
        productId: String,
        courseId: String,
        moduleId: String,
        type: String,
        status: String,
    ): ModuleUpdate {
        return ixbeVexModulesRepo.updateModule(
            productId,
            courseId,
            moduleId,
            type,
            status
        )
    }

    /**
     * Returns an RxJava Single instead of suspending. The argument order here is productId,
     * studentId, status, moduleId, which differs from updateModuleStatus.
     */
    fun getModuleUpdateFlow(productId: String, studentId: String, status: String, moduleId: String): Single<ModuleUpdate> {
        return ixbeVexModulesRepo.getModuleUpdate(
            productId, studentId, status, moduleId
        )
    }

    @Synchronized
    private fun buildModuleResponse(
        response: CourseModuleResponse,
        masterclassPromotionDetails: MasterclassPromotionDetails?,
        feedbacks: Feedbacks,
        batchId: String,
        activityId: String,
        userPassDetails: UserPassDetailsData,
        timeSpent: Long,
        isCourseFree: Boolean,
        nextActivityItem: OnGetNextModuleDetails?
    ): CourseModuleResponse {
        // Only the masterclass path passes a next-activity response. Its next activity replaces
        // the server's and is flagged as belonging to the same lesson.
        if (nextActivityItem != null && isCourseFree) {
            response.data.nextActivity = nextActivityItem.data.activity.nextActivity
            response.data.nextActivity!!.sameLesson = true
        }

        var moduleName = ""
        // Free courses always get access. When the server sent no basicClassInfo, they also get a
        // placeholder with empty button texts, so updateTimingAndAccess has an object on which to
        // set enrollmentOver.
        if (isCourseFree) {
            response.data.entity.hasAccess = true
            if (response.data.basicClassInfo == null)
                response.data.basicClassInfo =
                    BasicClassInfo(
                        0,
                        classType = ClassType(
                            buttonText = "",
                            completeClass = "",
                            completedButtonDisableText = "",
                            completedButtonEnableText = ""
                        ),
                        hostingVerified = true
                    )
        }

        if (masterclassPromotionDetails != null) {
            // Only the first promoted product is used. An empty products list leaves the id null.
            response.data.masterclassPromoCourseId =
                masterclassPromotionDetails.data?.products?.firstOrNull()?.id
        }
        updateTimingAndAccess(response, userPassDetails, timeSpent, isCourseFree)

        // Without this, instructors and rating items from the previous build would stay in the
        // list.
        entityUIComponentList.clear()

        // Both are added only when instructors and description are non-null, so a null description
        // also drops the instructors. An empty description adds the instructors but no description
        // item.
        response.data.entity.instructors?.let { instructors ->
            response.data.entity.description?.let { description ->
                addInstructorsAndDescription(instructors, description)
            }
        }
        // The title falls back from name to entityName to "". For example, name "" and entityName
        // "Algebra" give "Algebra".
        val entNameAccToType = response.data.entity.name
        moduleName = if (!entNameAccToType.isNullOrEmpty()) {
            entNameAccToType
        } else {
            val entityName = response.data.entity.entityName
            if (!entityName.isNullOrEmpty()) {
                entityName
            } else {
                ""
            }
        }
        val entityTimingDate = response.data.entity.type
        // && binds tighter than ||, so this reads as (Video and compareDates of now against
        // availableFrom is 1) or (Live Class or Doubt Class and compareDates of now against
        // startTime is 1). Any other entity type never gets a rating item.
        if (entityTimingDate == "Video" && (DateUtils.compareDates(Date(),
                DateUtils.parseDate(response.data.entity.availableFrom)) == 1) || (entityTimingDate == "Live Class" || entityTimingDate == "Doubt Class") && (DateUtils.compareDates(
                Date(),
                DateUtils.parseDate(response.data.entity.startTime)
            ) == 1)
        )
            addRatingItem(feedbacks, batchId, activityId, moduleName)


        // A copy is stored so the entity keeps its items when the next build clears the shared
        // list.
        response.data.entity.entityUIComponentList = ArrayList(entityUIComponentList)
        return response
    }

    private fun updateTimingAndAccess(
        response: CourseModuleResponse,
        userPassDetails: UserPassDetailsData,
        spentTime: Long,
        isCourseFree: Boolean
    ) {
        // The top-level server time is copied onto both data and entity, so either can be read
        // later.
        response.data.curTime = response.curTime
        response.data.entity.curTime = response.curTime

        // hoursLeft truncates toward zero. For example, 90 minutes to start (5,400,000 ms) gives
        // 1, and 30 minutes past start gives 0.
        val timeDiff = DateUtils.getTimeDiffMillis(response.data.entity.startTime)

        response.data.entity.hoursLeft = TimeUnit.MILLISECONDS.toHours(timeDiff)
        response.data.entity.timeDiff = timeDiff

        //We are setting total spent time for video.
        response.data.entity.watchProgress = spentTime

        updateLiveState(response)

        // A missing or absent lastEnrollmentDate falls back to the current time.
        val lastEnrollmentDate =
            response.data.basicClassInfo?.classType?.lastEnrollmentDate?.run {
                DateUtils.parseDate(this)
            } ?: Date()

        val isEnrollmentOver = DateUtils.compareDates(
            DateFormatter.getDateFromAny(),
            lastEnrollmentDate
        ) == 1

        val immediateAccess = ModuleTypes.isAvailableNow(
            response.curTime, response.data.entity.availableFrom
        )

        // Both checks together mean hoursLeft >= 1, so a class starting an hour or more ahead is
        // unreleased. Below that, the branches are tried in order. If none matches, for example
        // past start with a stream but not immediately available, isReleased keeps the server's
        // value.
        if (response.data.entity.hoursLeft!! > 24 || (response.data.entity.hoursLeft!! in 1..24)) {
            response.data.entity.isReleased = false
        } else {
            // Starts within the hour but has no stream yet: unreleased. Already started with a
            // stream: released.
            if (timeDiff > 0 && response.data.entity.m3u8.isNullOrEmpty())
                response.data.entity.isReleased = false
            else if (timeDiff < 0 && !response.data.entity.m3u8.isNullOrEmpty())
                response.data.entity.isReleased = true
            else if (!immediateAccess) {
                response.data.entity.isReleased = false
                val availableTimeDiff = DateUtils.getTimeDiffMillis(response.data.entity.availableFrom)
                response.data.entity.hoursLeft = TimeUnit.MILLISECONDS.toHours(availableTimeDiff)
                response.data.entity.timeDiff = availableTimeDiff
            } else if (immediateAccess && response.data.entity.hostingMedium?.run { contains("Youtube", false) } == true)
                response.data.entity.isReleased = true
        }

        // Free courses never show enrollment as over.
        if (!isCourseFree) {
            response.data.basicClassInfo?.enrollmentOver = isEnrollmentOver
        } else {
            response.data.basicClassInfo?.enrollmentOver = false
        }

        // hasGlobalPass is overwritten only when the pass details carry a non-null value.
        userPassDetails.data.hasActiveGlobalPass?.let {
            response.data.hasGlobalPass = it
        }
    }

    /**
     * Sets the flags from isLiveCurrently. True marks live streaming and false marks a recorded
     * video. Null only clears isLiveNow and leaves recordedVideo and liveStreamingVideo as
     * received.
     */
    fun updateLiveState(courseModuleResponse: CourseModuleResponse) {
        val status = courseModuleResponse.data.entity.isLiveCurrently
        when (status) {
            true -> {
                courseModuleResponse.data.entity.apply {
                    isLiveNow = true
                    liveStreamingVideo = true
                }
            }
            false -> {
                courseModuleResponse.data.entity.apply {
                    isLiveNow = false
                    recordedVideo = true
                }
            }
            else -> {
                courseModuleResponse.data.entity.isLiveNow = false
            }
        }
    }

    /**
     * Starts four requests concurrently on ioDispatcher and awaits them all. Inside withContext, a
     * failure in any of them cancels the others and is rethrown. This is the paid path: no
     * promotion, no next activity, isCourseFree false.
     */
    suspend fun getEntityDetails(
        productId: String,
        activityId: String,
        batchId: String,
        type: String,
    ): CourseModuleDetailsData? =
        withContext(ioDispatcher) {
            val entityResponseAsync = async {
                courseModuleRepo.getModuleDetails(productId, activityId, batchId, type)
            }
            val timeSpentAsync = async {
                classProgressRepo.getVideoWatchProgress(
                    productId, activityId, null, false
                )
            }

            val userPassesAsync = async { userDataRepo.getUserPassDetails() }
            val feedbacksAsync = async {
                feedbackRepo.loadFeedbacks(
                    FeedbackRequestParams(
                        activityId, "entities", "Video",
                        "Video"
                    )
                )
            }

            val moduleDetailsResponse = entityResponseAsync.await()
            val feedbackResponse = feedbacksAsync.await()
            val userPassResponse = userPassesAsync.await()
            val timeSpentResponse = timeSpentAsync.await()
            applyModuleDetails(
                response = moduleDetailsResponse,
                masterclassPromotionDetails = null,
                feedbacks = feedbackResponse,
                batchId = productId,
                activityId = activityId,
                userPassDetails = userPassResponse,
                timeSpent = timeSpentResponse,
                isCourseFree = false,
                nextActivityItem = null,
            ).data
        }

    /**
     * Enrolment is attempted first and its errors are ignored. Module details are awaited alone
     * because the promotion request needs the entity id. After that, five requests run
     * concurrently, and the response is built as a free course.
     */
    suspend fun getEntityDetailsForMC(
        courseId: String,
        productId: String,
        activityId: String,
        lessonId: String,
        type: String,
        needsToEnroll: Boolean,
        fromModuleList: Boolean,
        ): CourseModuleDetailsData? =
        withContext(ioDispatcher) {

            val enrollRequest = EnrolledReqModel(true, false, true)
            try {
                masterclassApi2?.enrollMasterclass(productId, enrollRequest)
            } catch (e: Exception) {
                // A failed enrolment does not stop loading the entity.
            }
            val entityResponseAsync = async {
                courseModuleRepo.getModuleDetailsWithType(
                    courseId, "", type, productId, activityId
                )
            }

            val moduleDetailsResponse = entityResponseAsync.await()

            val entityId = moduleDetailsResponse.data.entity.id

            // A failed promotion request becomes null, which leaves masterclassPromoCourseId
            // unset. Failures of the other requests propagate.
            val masterclassPromoDetailsAsync = async {
                try {
                    masterclassApi2?.getMasterclassPromotionDetails(entityId, fromModuleList)
                } catch (e: Exception) {
                    null
                }
            }
            val timeSpentAsync = async {
                classProgressRepo.getVideoWatchProgress(productId, courseId, type, true)
            }

            val userPassesAsync = async { userDataRepo.getUserPassDetails() }
            val feedbacksAsync = async {
                feedbackRepo.loadFeedbacks(
                    FeedbackRequestParams(
                        productId, "entities", "Video",
                        "Video"
                    )
                )
            }
            val nextActivityAsync = async {
                masterclassLessonApi.getNextActivity(type, activityId, courseId, productId)
            }

            val masterclassPromo = masterclassPromoDetailsAsync.await()

            val feedbackResponse = feedbacksAsync.await()
            val userPassResponse = userPassesAsync.await()
            val timeSpentResponse = timeSpentAsync.await()
            val nextActivity = nextActivityAsync.await()

            applyModuleDetails(
                response = moduleDetailsResponse,
                masterclassPromotionDetails = masterclassPromo,
                feedbacks = feedbackResponse,
                batchId = courseId,
                activityId = productId,
                userPassDetails = userPassResponse,
                timeSpent = timeSpentResponse,
                isCourseFree = true,
                nextActivityItem = nextActivity,
            ).data
        }

    /**
     * Returns only the entity, without the timing, access or UI-list processing applied by
     * buildModuleResponse.
     */
    suspend fun getOnlyM3u8FromNonClassEntityAPI(id: String, batchId: String, activityId: String, type: String, productId: String): Entity =
        withContext(ioDispatcher) {
            courseModuleRepo.getModuleDetailsWithType(id, type, productId, batchId, activityId)
        }.data.entity

    /**
     * Forwards every argument unchanged to buildModuleResponse.
     */
    private fun applyModuleDetails(
        response: CourseModuleResponse,
        masterclassPromotionDetails: MasterclassPromotionDetails?,
        feedbacks: Feedbacks,
        batchId: String,
        activityId: String,
        userPassDetails: UserPassDetailsData,
        timeSpent: Long,
        isCourseFree: Boolean,
        nextActivityItem: OnGetNextModuleDetails?,
    ): CourseModuleResponse {

        return buildModuleResponse(
            response,
            masterclassPromotionDetails,
            feedbacks,
            batchId,
            activityId,
            userPassDetails,
            timeSpent,
            isCourseFree,
            nextActivityItem
        )
    }

    /**
     * Appends to the shared list, so it must run after the clear in buildModuleResponse and before
     * the copy at its end.
     */
    private fun addInstructorsAndDescription(instructors: List<Instructor>, description: String) : List<Any>  {
        addInstructors(instructors)
        addDescription(description)
        return entityUIComponentList
    }

    private fun addInstructors(instructors: List<Instructor>) {
        instructors.forEach {
            entityUIComponentList.add(it)
        }
    }

    private fun addDescription(description: String?) {
        if (!description.isNullOrEmpty())
            entityUIComponentList.add(AddDescriptionItem(description))
    }

    /**
     * A rating prompt with an initial rating of 0 is added only when no feedback exists yet. Null
     * data counts the same as an empty list.
     */
    private fun addRatingItem(feedbacks: Feedbacks, batchId: String, activityId: String, moduleName: String) {
        if (feedbacks.data.isNullOrEmpty())
            entityUIComponentList.add(
                AddRatingItem(
                    activityId, batchId, 0, ratingPollingTitle = moduleName
                )
            )
    }

    /**
     * Flattens the nested lists in order, so [[a, b], [c]] gives three items a, b, c. Null or
     * empty input gives an empty list, and missing name, url or language becomes "".
     */
    fun convertToPdfNotes(data: List<List<ResourceUrl>>?): ArrayList<Any> {
        val list = ArrayList<Any>()
        data?.takeIf { it.isNotEmpty() }?.flatten()?.forEach { resourceUrl ->
            val pdfNotes = PdfNotesViewType().apply {
                title = resourceUrl.name ?: ""
                url = resourceUrl.url ?: ""
                language = resourceUrl.language ?: ""
            }
            list.add(pdfNotes)
        }

        return list
    }

    /** The live class's running time by the server's clock, stamped on a note taken while it streams. */
    suspend fun getLiveVideoTimeStamp(moduleId: String): String = withContext(ioDispatcher) {
        // With Gson, a missing data object or timeStamp field makes this throw rather than return
        // an empty string.
        courseApi.getLiveVideoTimeStamp(moduleId).getAsJsonObject("data").get("timeStamp").asString
    }

    /**
     * Returns null or the polled data unchanged when the stream is not currently live. Only a live
     * stream triggers an entity fetch, which fills m3u8 and chatRoomId.
     */
    suspend fun pollForLiveStreamUrl(
        productTypeId: String,
        liveStreamId: String,
        type: String,
        productId: String,
        batchId: String,
        activityId: String,
    ): LiveStreamPollingResponseData? {
        val liveStream = withContext(ioDispatcher) {
            courseApi.getLiveStreamM3u8(liveStreamId).data
        }

        if (liveStream == null || liveStream.isLiveCurrently != true) return liveStream

        val entity = withContext(ioDispatcher) {
            getOnlyM3u8FromNonClassEntityAPI(
                liveStreamId,
                batchId,
                activityId,
                type,
                productId,
            )
        }

        // Missing values from the entity are stored as "" rather than null.
        liveStream.m3u8 = entity.m3u8 ?: ""
        liveStream.isLiveCurrently = true
        liveStream.chatRoomId = entity.chatRoomId ?: ""
        return liveStream
    }
}
