package com.dornerio.tbapp.models.notification

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** One page of the student's notifications, newest first, and how many there are in all. */
@Keep
data class NotificationResponse(var data: Data? = null) {
    var success: Boolean = false

    @Keep
    data class Data(var notifications: List<Notification> = emptyList(), var count: Int = 0)

    @Keep
    data class Notification(
        @SerializedName("_id") var id: String = "",
        var title: String = "",
        var message: String = ""
    )
}
