package com.dornerio.tbapp.models.selvoLia.announcements

import androidx.annotation.Keep

@Keep
data class AnnouncementsList(
    var announcements: String = "",
    var maxLength: String = "",
    /** The class the announcements belong to; the dashboard removes the card by it. */
    var id: String = ""
)
