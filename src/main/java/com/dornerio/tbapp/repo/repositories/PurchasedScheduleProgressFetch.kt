/*
 * Reads progress for a purchased daily-schedule class from purchasedScheduleApi, keyed by the
 * class id.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.misc.SelvoLiaScheduleProgressResponse
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClass

internal suspend fun TbSelectRepo.fetchPurchasedScheduleProgress(
    dailyScheduleClass: DailyScheduleClass
): SelvoLiaScheduleProgressResponse? {
    // The class id is used as the request path.
    val path = dailyScheduleClass.id
    // blocking read of the request result, no suspension
    return purchasedScheduleApi.getProgress(path).blockingGet()
}
