/*
 * Declares Retrofit suspend calls that read a course product: the product itself, its subjects,
 * one subject's schedule and its class days. Every call puts courseId into the path segment.
 */
package app.network.api

import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.velviRa.UnpurchasedFilteredSubject
import com.dornerio.tbapp.models.velviRa.WhatIsCoveredCourseSubjectList
import com.dornerio.tbapp.models.tbSelect.dailyPlan.DateAndDetailsModuleSelect
import retrofit2.http.*

interface CourseApi3 {
    @GET("api/v1/products/{courseId}/subject-schedule")
    suspend fun getSubjectSchedule(
        @Path("courseId") courseId: String,
        @Query("subjectId") subjectId: String
    ): UnpurchasedFilteredSubject

    @GET("api/v1/products/{courseId}/subjects")
    suspend fun getSubjects(
        @Path("courseId") courseId: String
    ): WhatIsCoveredCourseSubjectList

    // Shares the class-days path with getClassDays. This variant sends a projection and
    // supportsLesson instead of a fromDate, and supportsLesson is true unless the caller passes
    // false.
    @GET("api/v1/products/{courseId}/class-days")
    suspend fun getDateAndDetailsCourse(
        @Path("courseId") courseId: String,
        @Query("__projection") projection: String,
        @Query("supportsLesson") supportsLesson: Boolean = true
    ): DateAndDetailsModuleSelect

    @GET("api/v1/products/{courseId}/class-days")
    suspend fun getClassDays(
        @Path("courseId") courseId: String,
        @Query("fromDate") fromDate: String
    ): DateAndDetailsModuleSelect

    @GET("api/v2_1/products/{courseId}")
    suspend fun getCourse(
        @Path("courseId") courseId: String,
    ): CourseResponse
}
