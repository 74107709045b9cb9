/*
 * Fetches each section of a class dashboard through its own fetcher, which holds the repository
 * and a class id and exposes one suspend fetch. Each fetch reads a service, builder or date range
 * from the repository at call time and returns that call's response unchanged. The instalment
 * fetch is the exception, since it can return null. Some fetches also read the reminder disabled
 * time, the refer id or the user id from MySharedPreferences on every call.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.misc.SelvoLiaScheduleProgressResponse
import com.dornerio.tbapp.models.payment.instalment.InstalmentResponse
import com.dornerio.tbapp.models.selvoLia.announcements.GetAnnouncementsResponse
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleResponse
import com.dornerio.tbapp.models.selvoLia.selectDashboard.ClassAttendance
import com.dornerio.tbapp.models.selvoLia.selectDashboard.SelectDashboardLeaderboardData
import com.dornerio.tbapp.models.selvoLia.selectDashboard.classLeaderboard.ClassLeaderboard
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClassResponse
import com.dornerio.tbapp.prefs.MySharedPreferences

class OngoingEmiFetch(
    private val repo: SelvoLiaSelectDashboardRepo,
    private val classId: String
) {
    /**
     * Treats the reminder as disabled when the stored disabled time lies within 12 hours before
     * now, compared in milliseconds against System.currentTimeMillis().
     */
    private fun isEmiDisabled(): Boolean {
        val emiReminderDisabledTime: Long = MySharedPreferences.getEmiReminderDisabledTime()
        var isDisabled = false

        // disabled if the reminder was turned off within the last 12 hours
        emiReminderDisabledTime.let {
            // 12 * 60 * 60 * 1000 is 43,200,000 ms, so a time stored five hours ago gives
            // 18,000,000 and counts as disabled. A stored time later than now gives a negative
            // difference and also counts as disabled.
            if (System.currentTimeMillis() - it <= 12 * 60 * 60 * 1000) {
                isDisabled = true
            }
        }

        return isDisabled
    }

    /**
     * Returns null without any request while the reminder is disabled, and also when the
     * repository has no scheduleApi; only otherwise asks for this class's instalment response.
     */
    suspend fun fetch(): InstalmentResponse? {
        val isEnabled = !isEmiDisabled()
        return if (!isEnabled) {
            null
        } else {
            val api = repo.scheduleApi ?: return null
            api.getInstalmentResponse(classId)
        }
    }
}

class OngoingReferralFetch(
    private val repo: SelvoLiaSelectDashboardRepo,
    private val classId: String
) {
    suspend fun fetch(): ReferralCardResponse {
        val referralService = repo.referralService
        // The refer id is read from preferences on each call, so a value stored later is used by
        // the next fetch.
        return referralService.getReferralCard(
            classId,
            "selectInfo",
            "selectInfo",
            MySharedPreferences.getReferId()
        )
    }
}

class OngoingStudentsStatsFetch(
    private val repo: SelvoLiaSelectDashboardRepo,
    private val classId: String
) {
    suspend fun fetch(): SelectDashboardLeaderboardData {
        val selvoLiaApi = repo.service
        return selvoLiaApi.getClassStats(classId)
    }
}

class OngoingTodayLiveClassesFetch(
    private val repo: SelvoLiaSelectDashboardRepo,
    private val classId: String
) {
    suspend fun fetch(): DailyScheduleClassResponse {
        val selvoLiaApi = repo.service
        // Start date, end date and projection are read from the repository each time, so the
        // requested window follows whatever the repository holds when fetch runs, with one entry
        // per group asked for.
        val startDate = repo.startDate
        val endDate = repo.endDate
        val projection = repo.projection
        return selvoLiaApi.fetchClassSchedule(
            classId = classId,
            startDate = startDate,
            endDate = endDate,
            oneEntryPerGroupFlag = true,
            projection = projection
        )
    }
}

class OngoingLeaderboardFetch(
    private val repo: SelvoLiaSelectDashboardRepo,
    private val classId: String
) {
    suspend fun fetch(): ClassLeaderboard {
        val api = repo.service
        return api.getLeaderboardData(classId, "all", 0, duration = 9)
    }
}

class OngoingAnnouncementsFetch(
    private val repo: SelvoLiaSelectDashboardRepo,
    private val classId: String
) {
    suspend fun fetch(): GetAnnouncementsResponse {
        val selvoLiaApi = repo.service
        return selvoLiaApi.fetchAnnouncements(classId, "classes")
    }
}

class OngoingAttendanceFetch(
    private val repo: SelvoLiaSelectDashboardRepo,
    private val classId: String
) {
    suspend fun fetch(): ClassAttendance {
        val selvoLiaApi = repo.service
        return selvoLiaApi.getClassAttendance(
            classId
        )
    }
}

class OngoingScheduleFetch(
    private val repo: SelvoLiaSelectDashboardRepo,
    private val classId: String
) {
    suspend fun fetch(): SelvoLiaScheduleResponse {
        val api = repo.service
        return api.getSelvoLiaSchedule(classId = classId, date = "")
    }
}

class OngoingScheduleProgressFetch(
    private val repo: SelvoLiaSelectDashboardRepo,
    private val classId: String
) {
    suspend fun fetch(): SelvoLiaScheduleProgressResponse {
        val builder = repo.itemBuilder
        // The user id is read from preferences per call and passed with the class id to the
        // repository's item builder.
        val userId = MySharedPreferences.getUserId()
        return builder.fetchScheduleProgress(classId, userId)
    }
}

class UpcomingScheduleFetch(
    private val repo: SelvoLiaSelectDashboardRepo,
    private val classId: String
) {
    /**
     * Sends the same request as OngoingScheduleFetch, so both return the schedule of the same
     * class id in the same way.
     */
    suspend fun fetch(): SelvoLiaScheduleResponse {
        val api = repo.service
        return api.getSelvoLiaSchedule(classId = classId, date = "")
    }
}

class UpcomingScheduleProgressFetch(
    private val repo: SelvoLiaSelectDashboardRepo,
    private val classId: String
) {
    /**
     * Makes the same builder call with the same arguments as OngoingScheduleProgressFetch.
     */
    suspend fun fetch(): SelvoLiaScheduleProgressResponse {
        val builder = repo.itemBuilder
        val userId = MySharedPreferences.getUserId()
        return builder.fetchScheduleProgress(classId, userId)
    }
}
