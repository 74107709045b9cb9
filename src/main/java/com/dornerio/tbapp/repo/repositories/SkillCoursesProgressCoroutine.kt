/*
 * Reads the stored user id from preferences, then asks classProgressRepo for that user's schedule
 * progress in the course.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.misc.SelvoLiaScheduleProgressResponse
import com.dornerio.tbapp.prefs.MySharedPreferences

suspend fun SelvoLiaDashboardRepo.fetchSkillCoursesProgress(courseId: String): SelvoLiaScheduleProgressResponse {
    val userId = MySharedPreferences.getUserId()

    return classProgressRepo.fetchScheduleProgress(courseId, userId)
}
