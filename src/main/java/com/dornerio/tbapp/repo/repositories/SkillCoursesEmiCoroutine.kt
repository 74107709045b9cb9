package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.payment.instalment.InstalmentResponse
import com.dornerio.tbapp.prefs.MySharedPreferences

suspend fun SelvoLiaDashboardRepo.fetchSkillCoursesEmi(courseId: String): InstalmentResponse? {
    // Example: a stored time 13 hours back gives 46,800,000 ms, which exceeds 43,200,000 ms (12
    // h).
    val show = System.currentTimeMillis() - MySharedPreferences.getEmiReminderDisabledTime()

    // Pending EMIs are fetched only once 12 hours have passed since the stored time
    if (show > 1000 * 60 * 60 * 12) {
        return tbSelectService?.getPendingEmi(courseId)
    }

    // Null here means the window has not passed; line 71 also yields null when tbSelectService is
    // null.
    return null
}
