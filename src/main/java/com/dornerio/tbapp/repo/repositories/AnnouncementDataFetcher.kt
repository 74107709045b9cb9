/*
 * Fetches a class's announcements from the dashboard repo's API, passing the class id as the
 * entity with the tag "classes".
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.selvoLia.announcements.GetAnnouncementsResponse

internal suspend fun SelvoLiaSelectDashboardRepo.fetchAnnouncementData(
    classId: String
): GetAnnouncementsResponse {
    return selvoLiaApi.fetchAnnouncements(
        entityId = classId,
        tag = "classes"
    )
}
