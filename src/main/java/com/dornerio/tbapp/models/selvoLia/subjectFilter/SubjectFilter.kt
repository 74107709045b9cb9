package com.dornerio.tbapp.models.selvoLia.subjectFilter

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubjectFilter(
    @SerializedName("_id") var id: String = "",
    var name: String = "",
    var courseId: String = "",
    var position: Int = 0,
    var isSelected: Boolean = false,
    var marginTop: Int = 0,
    var count: Count? = null
) {
    /** How many modules of each kind the subject has. */
    @Keep
    data class Count(var video: Int = 0, var liveClass: Int = 0, var practice: Int = 0, var notes: Int = 0)
}
