/*
 * Fetches practice courses from a root-relative path, with ignoreAuthCode as a required query
 * flag.
 */
package app.network.api

import com.dornerio.tbapp.models.practice.models.PracticeCoursesResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface PracticeCourseService {

    @GET("/api/v1/practice/courses")
    suspend fun getPracticeCourses(@Query("ignoreAuthCode") ignoreAuthCode: Boolean): PracticeCoursesResponse
}
