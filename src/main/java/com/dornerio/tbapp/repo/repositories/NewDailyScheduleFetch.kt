/*
 * Requests a daily-schedule class from dailyScheduleApi for an exam, passing the given class and,
 * as a separate argument, its id.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClass

internal suspend fun TbSelectRepo.fetchNewDailySchedule(
    dailyScheduleClass: DailyScheduleClass,
    exam: String
): DailyScheduleClass? {

    return dailyScheduleApi.getNewDailySchedule(
        dailyScheduleClass,
        exam,
        dailyScheduleClass.id
    )
}
