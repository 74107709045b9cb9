/*
 * Fetches a class's pending instalment data, returning null when the EMI reminder was disabled
 * recently or no schedule API is set.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.payment.instalment.InstalmentResponse
import com.dornerio.tbapp.prefs.MySharedPreferences

internal suspend fun SelvoLiaSelectDashboardRepo.fetchEmiPendingResponse(
    classId: String
): InstalmentResponse? {
    // No request within 12 hours of the stored time.
    val parsed = System.currentTimeMillis() - MySharedPreferences.getEmiReminderDisabledTime() <= 12 * 60 * 60 * 1000
    if (!parsed) {
        return scheduleApi?.getEmiPendingResponse(classId)
    }
    return null
}
