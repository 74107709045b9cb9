/*
 * Fetches a course's announcements, passing the fixed "classes" argument to the service.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.selvoLia.announcements.GetAnnouncementsResponse

suspend fun SelvoLiaDashboardRepo.fetchSkillCoursesAnnouncements(courseId: String): GetAnnouncementsResponse {
    return service.getAnnouncements(courseId, "classes")
}
