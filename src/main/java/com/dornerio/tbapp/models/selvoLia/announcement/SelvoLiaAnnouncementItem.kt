/*
 * Holds an announcement title and its date as a plain string.
 */
package com.dornerio.tbapp.models.selvoLia.announcement

import androidx.annotation.Keep
import java.util.Date

@Keep
data class SelvoLiaAnnouncementItem(
    var announcementTitle: String = "",
    var announcementDate: String = ""
)
