/*
 * Fetches a class's schedule with isToday set, reusing the repo's startDate, endDate and
 * projection properties instead of building a range here.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClassResponse

internal suspend fun SelvoLiaSelectDashboardRepo.fetchTodayLiveClasses(
    classId: String
): DailyScheduleClassResponse {
    return selvoLiaApi.fetchClassSchedule(
        entityId = classId,
        startDate = startDate,
        endDate = endDate,
        isToday = true,
        projection = projection
    )
}
