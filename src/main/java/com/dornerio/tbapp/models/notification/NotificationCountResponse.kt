package com.dornerio.tbapp.models.notification

import androidx.annotation.Keep

@Keep
data class NotificationCountResponse(
    var data: DataX? = null
) {
    var success: Boolean = false
}

/** How many of the student's notifications are still unseen (the bell badge). */
@Keep
data class DataX(var unseen: Int = 0)
