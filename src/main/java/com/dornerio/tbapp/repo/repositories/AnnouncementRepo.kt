/*
 * Fetches a course's announcements through the class API and turns each one into a list item
 * holding its message as title and a display date. getCourseAnnouncements maps every server
 * response through buildAnnouncementItems, which formats each creation time with formatServerTime
 * using the Resources given to the constructor.
 */
package com.dornerio.tbapp.repo.repositories

import android.content.res.Resources
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.selvoLia.announcement.SelvoLiaAnnouncementItem
import com.dornerio.tbapp.models.selvoLia.announcements.GetAnnouncementsResponse
import com.dornerio.tbapp.network.BaseRepository
import app.network.api.ClassApi

class AnnouncementRepo(private val resources: Resources) : BaseRepository() {

    private val service = getRetrofit().create(ClassApi::class.java)

    // Future dates use the plain date format, past dates the relative one
    private fun formatServerTime(time: String) = DateUtils.parseServerTime(time).let {
        // Only a strictly positive difference picks the plain date, so a time equal to now is
        // shown as relative; one minute ahead gives 60000 > 0 and the plain date.
        if (it.time - System.currentTimeMillis() > 0) DateFormatter.formatServerDate(time)
        else DateFormatter.getTimeAgo(resources, it)
    }

    private fun buildAnnouncementItems(response: GetAnnouncementsResponse): ArrayList<Any> =
        arrayListOf<Any>().apply {
            SelvoLiaAnnouncementItem()
            val announcements = response.data.announcements
            // A null announcement list produces an empty list instead of an error.
            if (announcements == null) {
                return@apply
            }
            for (i in announcements) {
                val announcement: SelvoLiaAnnouncementItem = SelvoLiaAnnouncementItem()
                announcement.announcementTitle = i.msg
                announcement.announcementDate = formatServerTime(i.createdOn)
                add(announcement)
            }
            // Reversing puts the last announcement in the server's order at the top.
            reverse()
        }

    /**
     * The second argument is always the fixed string "classes".
     */
    fun getCourseAnnouncements(courseId: String) = service.observeAnnouncements(courseId, "classes")
        .map(::buildAnnouncementItems)


}
