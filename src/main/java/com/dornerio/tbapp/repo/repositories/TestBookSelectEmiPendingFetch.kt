/*
 * Returns pending EMI instalments from the misc API unless the reminder was disabled within the
 * window, and returns null when getMiscApi() is null.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.payment.instalment.InstalmentResponse
import com.dornerio.tbapp.prefs.MySharedPreferences

class TestBookSelectEmiPendingFetch(private val repo: TbSelectRepo) {

    suspend operator fun invoke(): InstalmentResponse? {
        // A stored time in the future makes this negative, which also passes the check below and
        // returns null. Thirteen hours elapsed gives 46,800,000, so the request is made.
        val timeSince = (System.currentTimeMillis() - MySharedPreferences.getEmiReminderDisabledTime())

        // reminder stays hidden for 12 hours after it was disabled
        if (timeSince <= 43200000L)
            return null

        return repo.getMiscApi()?.getPendingEmi(
            isSkillCourse = repo.isSkillCourse()
        )
    }
}
