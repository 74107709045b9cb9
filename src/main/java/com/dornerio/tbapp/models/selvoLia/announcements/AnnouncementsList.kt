package com.dornerio.tbapp.models.selvoLia.announcements

import androidx.annotation.Keep

@Keep
data class AnnouncementsList(
    var announcements: String = "",
    var maxLength: String = ""
)
