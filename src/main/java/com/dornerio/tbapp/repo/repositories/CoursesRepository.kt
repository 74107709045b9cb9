/*
 * Wraps the course endpoints of CourseApi2, created from the inherited Retrofit instance, so
 * callers get their own classes as an Rx Single and popular, skill and upcoming courses from
 * suspend calls. The methods pass their arguments straight through, after converting string cache
 * times and slots to numbers.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.course.allCourses.PopularCoursesResponse
import com.dornerio.tbapp.models.courses.mycourses.MyCoursesResponse
import com.dornerio.tbapp.models.tbSelect.professionalSkills.ProfessionalSkillsResponse
import com.dornerio.tbapp.models.tbSelect.suggestedCourses.UpcomingClassesResponse
import com.dornerio.tbapp.network.BaseRepository
import io.reactivex.Single
import app.network.api.CourseApi2

class CoursesRepository : BaseRepository() {
    private val service = retrofit.create(CourseApi2::class.java)
    private val responseCache: MutableMap<String, Any> = mutableMapOf()

    fun getMyCourses(): Single<MyCoursesResponse> = service.getMyClasses()

    /**
     * cacheTime must be a numeric string. toLong() throws NumberFormatException otherwise.
     * forceRefresh is not sent; the skill-course filter keeps its default.
     */
    suspend fun getPopularCourses(
        cacheTime: String,
        page: Int,
        size: String,
        forceRefresh: Boolean
    ): PopularCoursesResponse = service.getPopularCoursesTbSelect(
        cacheTime.toLong(),
        page,
        size
    )

    /**
     * The size argument is sent as the projection parameter.
     */
    suspend fun getProfessionalSkills(size: String): ProfessionalSkillsResponse = service.getSkillCourses(projection = size)

    /**
     * A non-numeric slot makes toInt() throw NumberFormatException before any request is made.
     * Unlike getPopularCourses, this passes forceRefresh on to the service.
     */
    suspend fun getUpcomingClasses(
        cacheTime: String,
        slot: String,
        size: String = "",
        forceRefresh: Boolean = false
    ): UpcomingClassesResponse = service.getUpcomingClasses(cacheTime.toLong(), slot.toInt(), size, forceRefresh)
}
