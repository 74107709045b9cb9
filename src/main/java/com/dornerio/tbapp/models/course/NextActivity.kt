package com.dornerio.tbapp.models.course

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The module a learner goes to next; built from API data or from NextActivityData. */
@Keep
class NextActivity(
    var isLive: Boolean = false,
    var isDemoClass: Boolean = false,
    var parentType: String? = null,
    var isAvailable: Boolean = false,
    var type: String = "",
    var title: String = "",
    var availableFrom: String = "",
    var name: String = "",
    var sameLesson: Boolean = false,
    var availableTill: String = "",
    @SerializedName("_id") var id: String = "",
    var desc: String = "",
    var duration: Int = 0,
    var curTime: String = ""
) {
    val isSameLesson: Boolean get() = sameLesson
    /** Set by the player: the video this follows has played to its end. */
    var isVideoEnded: Boolean = false
}
