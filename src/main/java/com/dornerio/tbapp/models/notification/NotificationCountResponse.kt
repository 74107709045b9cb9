package com.dornerio.tbapp.models.notification

import androidx.annotation.Keep

@Keep
data class NotificationCountResponse(
    var data: String = ""
)
