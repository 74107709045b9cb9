package com.dornerio.tbapp.models.selvoLia.schedule

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** A course section (subject) opened from the course dashboard or schedule. */
@Parcelize
@Keep
data class SelvoLiaSectionBundle(
    var productId: String? = null,
    var sectionId: String? = null,
    var isSelfPacedCourse: Boolean? = null,
    var sectionProgress: Int = 0,
    var productName: String? = "",
    var completeBy: String? = null,
    var order: Int = 0,
    var sectionName: String? = null,
    var isPremiumCourse: Boolean = false
) : Parcelable {
    var selfPacedCourse: Boolean?
        @JvmName("selfPaced") get() = isSelfPacedCourse
        @JvmName("selfPaced") set(value) { isSelfPacedCourse = value }

    /** The schedule row's percentage text, kept as a whole number. */
    var percentComplete: String
        get() = sectionProgress.toString()
        set(value) { sectionProgress = value.toDoubleOrNull()?.toInt() ?: 0 }

    var sectionOrder: Int
        get() = order
        set(value) { order = value }
}
