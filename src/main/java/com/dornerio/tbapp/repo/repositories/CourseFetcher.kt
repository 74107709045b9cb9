package com.dornerio.tbapp.repo.repositories

import app.network.api.CourseApi
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.network.BaseRepository
import io.reactivex.Single

/** One product (course or test series) with its price, for a test series page. */
class CourseFetcher : BaseRepository() {

    private val service = retrofit.create(CourseApi::class.java)

    fun fetchCourse(courseId: String): Single<CourseResponse> = service.observeCourse(courseId)
}
