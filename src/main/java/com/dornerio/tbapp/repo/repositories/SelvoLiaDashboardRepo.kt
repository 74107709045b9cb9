package com.dornerio.tbapp.repo.repositories

import app.network.api.ClassApi
import app.network.api.ClassProgressService
import app.network.api.MiscApi
import com.dornerio.tbapp.models.misc.SelvoLiaScheduleProgressResponse
import com.dornerio.tbapp.network.BaseRepository

/**
 * A purchased skill course's dashboard: its schedule and status, announcements, the student's next
 * activity and pending EMIs. The fetches are the fetchSkillCourses* extensions beside this one.
 */
class SelvoLiaDashboardRepo : BaseRepository() {

    val service: ClassApi = retrofit.create(ClassApi::class.java)

    val tbSelectService: MiscApi? = retrofit.create(MiscApi::class.java)

    private val progressService: ClassProgressService = retrofit.create(ClassProgressService::class.java)

    /** Schedule progress is read through the repo itself. */
    val classProgressRepo: SelvoLiaDashboardRepo get() = this

    /** A schedule item's view (its sections and filters) is built by the schedule repo. */
    val selvoLiaScheduleRepo: SelvoLiaRepo by lazy { SelvoLiaRepo() }

    suspend fun fetchScheduleProgress(courseId: String, userId: String?): SelvoLiaScheduleProgressResponse =
        progressService.getCourseScheduleProgressAsync(courseId, userId.orEmpty())
}
