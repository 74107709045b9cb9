package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BasicClassInfo(
    @SerializedName(value = "id", alternate = ["_id"]) var id: Int = 0,
    var classType: ClassType? = null,
    var hostingVerified: Boolean = false
) {
    /** Set by the app: the last enrollment date has passed. */
    var enrollmentOver: Boolean = false
}
