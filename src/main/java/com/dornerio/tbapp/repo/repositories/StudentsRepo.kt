/*
 * Wraps a Retrofit-generated StudentsService so callers can read and change a student's targets,
 * request callbacks, read and post notes, upload images, block or unblock users and load daily
 * class schedules. Most methods pass their arguments straight to the service. A few join id lists
 * into one comma-separated string, build request bodies, or attach fixed JSON projection strings
 * that list the fields the response should carry. The block, unblock, blocked-list and module
 * registration calls switch to ioDispatcher, and the rest run on the caller's coroutine context.
 */
package com.dornerio.tbapp.repo.repositories

import android.text.TextUtils

import com.dornerio.tbapp.models.common.DeleteTargetResponse
import com.dornerio.tbapp.models.common.PostTargetResponse
import com.dornerio.tbapp.models.common.pyp.SuperGroupTargets_PyPResponse
import com.dornerio.tbapp.models.common.pyp.TargetSuperGroupResponse
import com.dornerio.tbapp.models.course.demo.RegisterModuleBody
import com.dornerio.tbapp.models.course.demo.RegisterModuleResponse
import com.dornerio.tbapp.models.velviRa.DownloadCurriculumPostEventResponse
import com.dornerio.tbapp.models.velviRa.RequestCallbackStatusResponse
import com.dornerio.tbapp.models.courseVideo.notes.models.GetUserModuleNotesResponse.GetUserModuleNotesResponse
import com.dornerio.tbapp.models.courseVideo.notes.models.PostUserModuleNotesBody
import com.dornerio.tbapp.models.courseVideo.notes.models.PostUserModulesResponse.PostUserModuleNotesResponse
import com.dornerio.tbapp.models.courseVideo.notes.models.UploadImageResponse
import com.dornerio.tbapp.models.courseVideo.reportVideo.PostReportBody
import com.dornerio.tbapp.models.courseVideo.reportVideo.PostReportResponse.PostReportResponse
import com.dornerio.tbapp.models.events.UserPassDetailsData
import com.dornerio.tbapp.models.students.StudentTargetsResponse
import com.dornerio.tbapp.models.students.blockedStudents.Student
import com.dornerio.tbapp.models.suggestedTargets.SuggestedTargetsResponse
import com.dornerio.tbapp.models.targetFamilyResponse.TargetFamilyDetailsResponse
import com.dornerio.tbapp.models.tbSelect.RequestACallWithCourseId
import com.dornerio.tbapp.models.tbSelect.RequestCallbackRequestModel
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClassResponse
import com.dornerio.tbapp.models.tbSelect.reqCall.req.RequestACallBody
import com.dornerio.tbapp.models.tbSelect.reqCall.response.CommonResponseWithMessageOnly
import com.dornerio.tbapp.models.vault.savedNotes.SavedNotes

import services.StudentsService
import com.dornerio.tbapp.network.BaseRepository

import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import okhttp3.MultipartBody

class StudentsRepo : BaseRepository() {

    /**
     * Created once per StudentsRepo from the retrofit instance inherited from BaseRepository, so
     * every call on one repository goes through the same service proxy.
     */
    private val service: StudentsService =
        retrofit.create(StudentsService::class.java)

    suspend fun getSuggestedTargets(suggestedTargetList: ArrayList<String?>): SuggestedTargetsResponse {
        // TextUtils.join writes each element's string form separated by commas, so ["a", "b"]
        // becomes "a,b" and an empty list becomes an empty string.
        val suggestedTargetIds =
            TextUtils.join(",", suggestedTargetList)
        return service.getSuggestedTargets(suggestedTargetIds)
    }

    suspend fun requestCallback(targetType: String): CommonResponseWithMessageOnly {
        return service.requestCall(RequestACallBody(targetType))
    }

    suspend fun requestCallWithCourse(
        sourceId: String,
        targetType: String,
        targetId: String
    ): CommonResponseWithMessageOnly {
        return service.requestCallWithCourse(
                RequestACallWithCourseId(sourceId, targetType),
                targetId
        )
    }

    /**
     * A null targetId is sent as an empty string, and the page info always carries
     * "masterClassSeries" and 1 with its other two fields null. targetType travels as a separate
     * argument rather than inside the body.
     */
    suspend fun requestCallbackWithPage(source: String, page: String, targetId: String?, targetType: String): CommonResponseWithMessageOnly {
        return service.requestCallbackWithPage(RequestCallbackRequestModel(
            targetId ?: "",
            source,
            RequestCallbackRequestModel.PageInfo(
                null,
                page,
                "masterClassSeries",
                1,
                null
            )
        ), targetType)
    }

    /**
     * Ids are joined the same way as in getSuggestedTargets, so ["x", "y", "z"] is posted as
     * "x,y,z".
     */
    suspend fun postTargets(targetList: ArrayList<String?>): PostTargetResponse {
        val targetIds = TextUtils.join(",", targetList)
        return service.postTargets(targetIds)
    }

    /**
     * includePyp defaults to true, so callers get the PyP data unless they pass false.
     */
    suspend fun getTargetFamilyDetails(
        targetId: String,
        includePyp: Boolean = true
    ): TargetFamilyDetailsResponse = service.getTargetFamilyDetails(targetId, includePyp)

    suspend fun getTargetSuperGroup(
        targetIds: String,
    ): TargetSuperGroupResponse = service.getTargetSuperGroup(targetIds)

    /**
     * After the fetch, setCustomProperties runs on every target, and apply hands back that same
     * response, so callers only ever see targets already prepared. examIds defaults to an empty
     * string.
     */
    suspend fun getStudentTargetsResponse(examIds: String = ""): StudentTargetsResponse {
        val projection = getStudentTargetsProjection()
        return service.getStudentTargets(projection, examIds).apply {
            studentTargetsData.targets.forEach {
                it.setCustomProperties()
            }
        }
    }

    /**
     * Public so other code can reuse it. It lists the target fields as keys set to 1, and the
     * nested entityCount group covers classes, liveClass, notes, quiz, test and video.
     */
    fun getStudentTargetsProjection(): String {
        return "{\"targets\":{\"id\":1,\"title\":1,\"logo\":1, \"studentImages\":1, \"superGroupInfo\": 1,\"studentCount\":1,\"courseId\":1,\"courseName\":1,\"entityCount\":{\"classes\":1,\"liveClass\":1,\"notes\":1,\"quiz\":1,\"test\":1,\"video\":1}}}"
    }

    /**
     * Ids are joined into one comma-separated string before the delete call, as in postTargets.
     */
    suspend fun deleteTargets(deleteTargetList: ArrayList<String?>): DeleteTargetResponse {
        val targetIds = TextUtils.join(",", deleteTargetList)
        return service.deleteTargets(targetIds)
    }

    suspend fun getSuperGroupTargets(id: String): SuperGroupTargets_PyPResponse =
        service.getSuperGroupTargets(id)

    suspend fun postReport(postReportBody: PostReportBody): PostReportResponse =
        service.postReport(postReportBody)

    /**
     * cuentId defaults to an empty string when the caller has none.
     */
    suspend fun postDownloadCurriculumDownloadEvent(
        id: String,
        cuentId: String = "",
    ): DownloadCurriculumPostEventResponse =
        service.postDownloadCurriculumDownloadEvent(id, cuentId)

    suspend fun getRequestCallbackStatus(id: String): RequestCallbackStatusResponse =
        service.getRequestCallbackStatus(id)

    /**
     * limit and skip page through the saved notes; for example, limit 20 with skip 40 asks for the
     * third page of twenty. The projection string is fixed.
     */
    suspend fun getSavedNotes(limit: Int, skip: Int): SavedNotes {
        return service.getSavedNotes(limit, skip, getSavedNotesProjection())
    }
    private fun getSavedNotesProjection() =
        "{\"studentNotes\": {\"parentId\":1, \"entityId\":1, \"className\": 1, \"entityName\": 1 , \"parentType\":1, \"lessonId\":1}}"

    // Notes Api

    suspend fun getUserModuleNotes(id: String): GetUserModuleNotesResponse =
        service.getUserModuleNotes(id)

    /**
     * The entityId from the body is also passed on its own as a second argument, so it must be set
     * before calling.
     */
    suspend fun postModuleNotes(body: PostUserModuleNotesBody): PostUserModuleNotesResponse =
        service.postModuleNotes(body, body.entityId)

    /**
     * The request runs on ioDispatcher, and only the success flag of its response is returned to
     * the caller.
     */
    suspend fun unlockUser(id: String): Boolean {
        return withContext(ioDispatcher) {
            service.unlockUser(id)
        }.success
    }

    suspend fun blockUser(id: String): Boolean {
        return withContext(ioDispatcher) {
            service.blockUser(id)
        }.success
    }

    /**
     * Returns null whenever the response has no data object; otherwise it returns that object's
     * studentList.
     */
    suspend fun getBlockedUsers(): List<Student>? {
        return withContext(ioDispatcher) {
            service.getBlockedUsers()
        }.data?.studentList
    }

    suspend fun uploadNotesImage(file: MultipartBody.Part): UploadImageResponse =
        service.uploadNotesImage(file)

    suspend fun uploadImage(file: MultipartBody.Part): UploadImageResponse =
        service.uploadImage(file)
    suspend fun getDailyClasses(
        id: String,
        sourceId: String,
        include: Boolean,
        includeClasses: Boolean
    ): DailyScheduleClassResponse {
        return service.getDailyClasses(id, sourceId, include, includeClasses)
    }

    /**
     * Sends two projections: the one the caller passes in, and the fixed one from
     * getDailyScheduleResponseProjection.
     */
    suspend fun getDailyClassesWithProjection(
        id: String,
        projection: String,
        sourceId: String,
        includeClasses: Boolean
    ): DailyScheduleClassResponse {
        return service.getDailyClassesWithProjection(
            id,
            projection,
            sourceId,
            includeClasses,
            getDailyScheduleResponseProjection()
        )
    }

    suspend fun getUserPassDetails(): UserPassDetailsData = service.getUserPassDetails()

    /**
     * Names curTime, data and the classes fields, with the nested moduleEntities fields listed one
     * by one.
     */
    private fun getDailyScheduleResponseProjection(): String {
        return "{\"curTime\":1,\"data\": 1, \"classes\": { \"_id\" :1, \"titles\" :1, \"moduleEntities\": { \"_id\" : 1, \"thumbnail\": 1, \"modules\": 1, \"isLive\": 1, \"entityName\": 1, \"startTime\":1, \"availableFrom\" :1, \"endTime\":1, \"instructors\" : 1, \"type\" :1,\"duration\" :1, \"availableForDownload\" :1, \"chatRoomId\" :1, \"oldStartTime\": 1, \"qCount\": 1, \"qsAdded\": 1, \"subjects\" :1 , \"maxM\":1, \"rscInfo\":1, \"preLaunch\":1, \"stage\":1}}}"
    }

    /**
     * The service call runs in an async child on ioDispatcher that is awaited at once. The caller
     * therefore suspends until the response arrives, and any exception thrown by the call is
     * rethrown here.
     */
    suspend fun registerModule(body: RegisterModuleBody): RegisterModuleResponse {
        return withContext(ioDispatcher) {
            async {
                return@async service.registerModule(body)
            }.await()
        }
    }
}
