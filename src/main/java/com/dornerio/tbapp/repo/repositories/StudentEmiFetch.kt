/*
 * Returns pending EMI instalments from the misc API, or null without a request while the
 * reminder-disable window is active, or when getMiscApi() is null.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.payment.instalment.InstalmentResponse
import com.dornerio.tbapp.prefs.MySharedPreferences

class StudentEmiFetch(
    private val repo: TbSelectRepo,
) {

    suspend operator fun invoke(): InstalmentResponse? {
        // This is the elapsed milliseconds since the stored disable time. For example, disabling 5
        // hours ago gives 18,000,000, which is at most 43,200,000, so the method returns null.
        val timeSince = (System.currentTimeMillis() - MySharedPreferences.getEmiReminderDisabledTime())
        // reminder stays hidden for 12 hours after it was disabled
        if (timeSince <= 43200000L) {
            return null
        }
        return repo.getMiscApi()?.getPendingEmi(
            isSkillCourse = repo.isSkillCourse(),
        )
    }
}
