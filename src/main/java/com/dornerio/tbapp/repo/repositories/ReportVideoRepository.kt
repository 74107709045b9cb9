/*
 * Sends a video report body and uploads a multipart screenshot through one student service,
 * returning each server response unchanged; nothing links the two calls here.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.courseVideo.notes.models.UploadImageResponse
import com.dornerio.tbapp.models.courseVideo.reportVideo.PostReportBody
import com.dornerio.tbapp.models.courseVideo.reportVideo.PostReportResponse.PostReportResponse
import com.dornerio.tbapp.network.BaseRepository
import okhttp3.MultipartBody
import services.StudentsService

/** Reporting a problem with a video, with an optional uploaded screenshot. */
class ReportVideoRepository : BaseRepository() {

    private val service: StudentsService = retrofit.create(StudentsService::class.java)

    /**
     * Runs in the caller's coroutine context, because no dispatcher switch happens here.
     */
    suspend fun postReport(body: PostReportBody): PostReportResponse = service.postReport(body)

    suspend fun uploadImage(image: MultipartBody.Part): UploadImageResponse = service.uploadImage(image)
}
