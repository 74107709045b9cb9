/*
 * Fetches the daily class schedule for one date. DateFormatter turns date.date into start and end
 * bounds, the repo formats each to a string, and both go to the service with the skill-course
 * flag.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClassResponse
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleDate

class DailyScheduleFetch(
    private val repo: TbSelectRepo,
    private val date: DailyScheduleDate,
) {

    suspend operator fun invoke(): DailyScheduleClassResponse {
        val startDate = DateFormatter.toStartDate(date.date)
        val startDateString = repo.formatDate(startDate)
        val endDate = DateFormatter.toEndDate(date.date)
        val endDateString = repo.formatDate(endDate)
        // The third argument is always true here, and the repo's skill-course flag is passed last.
        return repo.getSyriTorService().getDailyClasses(
            startDateString,
            endDateString,
            true,
            repo.isSkillCourse(),
        )
    }
}
