package com.dornerio.tbapp.repo.repositories

import app.network.api.ExamService
import com.dornerio.tbapp.models.exam.enrolled.ExamEnrolledCoursesResponse
import com.dornerio.tbapp.models.exam.examUnAttemptedCoursesResponse.ExamUnAttemptedCourseResponse
import com.dornerio.tbapp.network.BaseRepository

/** An exam's courses: the ones the student is enrolled in and the ones not yet started. */
class ExamRepo : BaseRepository() {

    private val service = retrofit.create(ExamService::class.java)

    suspend fun getEnrolledCourses(examId: String?, fields: String): ExamEnrolledCoursesResponse =
        service.getEnrolledCourses(examId, fields)

    suspend fun getUnAttemptedCourses(examId: String?, type: String, fields: String, unattempted: Boolean): ExamUnAttemptedCourseResponse =
        service.getUnAttemptedCourses(examId, type, fields, unattempted)
}
