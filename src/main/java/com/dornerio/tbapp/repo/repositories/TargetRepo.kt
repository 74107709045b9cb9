/*
 * Sends the student's target choices to the students service, each id list joined with commas into
 * one argument, and builds exam-selection rows from the target family details. updateTargets
 * chains a delete and a post, and fetchLorsaTor reuses getTargetSelection before flattening the
 * super groups into one mixed list of rows.
 */
package com.dornerio.tbapp.repo.repositories

import android.text.TextUtils
import com.dornerio.tbapp.models.common.DeleteTargetResponse
import com.dornerio.tbapp.models.common.PostTargetResponse
import com.dornerio.tbapp.models.exam.lorsaTor.LorsaTorResponse
import com.dornerio.tbapp.models.exam.lorsaTor.viewTypes.EnrolledSuperGroupsViewType
import com.dornerio.tbapp.models.targetFamilyResponse.TargetFamilyDetailsResponse
import com.dornerio.tbapp.network.BaseRepository
import services.StudentsService

/** The student's targets (exams): which are picked, enrolling in and leaving them. */
class TargetRepo : BaseRepository() {

    private val service: StudentsService = retrofit.create(StudentsService::class.java)

    /**
     * Ids ["a","b"] go out as "a,b", and an empty list sends an empty string.
     */
    suspend fun getTargetSelection(targetIds: ArrayList<String>, includePyp: Boolean): TargetFamilyDetailsResponse =
        service.getTargetFamilyDetails(TextUtils.join(",", targetIds), includePyp)

    suspend fun postTargets(targetIds: ArrayList<String>): PostTargetResponse =
        service.postTargets(TextUtils.join(",", targetIds))

    suspend fun addTargets(targetIds: ArrayList<String?>): PostTargetResponse =
        service.postTargets(TextUtils.join(",", targetIds))

    suspend fun deleteTargets(targetIds: List<String?>): DeleteTargetResponse =
        service.deleteTargets(TextUtils.join(",", targetIds))

    suspend fun enrollTargets(targetIds: ArrayList<String>): PostTargetResponse = postTargets(targetIds)

    suspend fun removeTargets(targetIds: ArrayList<String>): DeleteTargetResponse =
        service.deleteTargets(TextUtils.join(",", targetIds))

    /** Leaves the removed targets first, then enrolls in the added ones. */
    suspend fun updateTargets(addedIds: ArrayList<String>, removedIds: ArrayList<String>): PostTargetResponse {
        // Its response is dropped, and if it throws, enrollTargets never runs.
        removeTargets(removedIds)
        return enrollTargets(addedIds)
    }

    /**
     * The exam-selection rows for the given super groups: their exams, each flagged as the
     * server answers; with [fetchNewEnrollments] the groups holding an enrolled exam come first.
     */
    suspend fun fetchLorsaTor(superGroupIds: ArrayList<String>, fetchNewEnrollments: Boolean): LorsaTorResponse {
        // The super group ids are passed as the target ids, with includePyp false.
        val details = getTargetSelection(superGroupIds, false)
        val items = ArrayList<Any>()
        val groups = details.superGroupsData.superGroup
        if (fetchNewEnrollments) {
            val enrolled = groups.filter { group -> group.targets.any { it.isEnrolled } }
            // The header row appears only when at least one group holds an enrolled target.
            if (enrolled.isNotEmpty()) items.add(EnrolledSuperGroupsViewType().apply { enrolledSuperGroupsList = enrolled })
        }
        // Every target of every group is added after the header, enrolled ones too. Groups A (x
        // enrolled, y) and B (z) give [header of A, x, y, z] with fetchNewEnrollments and [x, y,
        // z] without it.
        groups.forEach { group -> group.targets.forEach { it.setCustomProperties(); items.add(it) } }
        return LorsaTorResponse(items, details)
    }
}
