/*
 * Fetches a course's schedule through the same service call, passing an empty string as the
 * schedule id.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleResponse

suspend fun SelvoLiaDashboardRepo.fetchSkillCoursesSchedule(courseId: String): SelvoLiaScheduleResponse {
    return service.getSelvoLiaSchedule(courseId, "")
}
