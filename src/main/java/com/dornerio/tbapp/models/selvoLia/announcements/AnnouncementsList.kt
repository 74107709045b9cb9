package com.dornerio.tbapp.models.selvoLia.announcements

import androidx.annotation.Keep

/** A course's announcements card: the messages, how many characters each shows before "Read more". */
@Keep
data class AnnouncementsList(
    var announcements: ArrayList<GetAnnouncementsResponse.Announcement> = ArrayList(),
    var maxLength: Int = MAX_LENGTH,
    /** The class the announcements belong to; the dashboard removes the card by it. */
    var id: String = ""
) {
    companion object {
        const val MAX_LENGTH = 120
    }
}
