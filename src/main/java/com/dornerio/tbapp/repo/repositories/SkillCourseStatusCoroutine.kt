/*
 * Fetches a course's schedule filtered by a specific schedule id, using the dashboard repo's
 * service.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleResponse

suspend fun SelvoLiaDashboardRepo.fetchSkillCourseStatus(
    courseId: String,
    scheduleId: String,
): SelvoLiaScheduleResponse {
    return service.getSelvoLiaSchedule(courseId, scheduleId)
}
