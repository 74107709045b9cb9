/*
 * Parcelable class schedule: its type, start, end, last enrolment date, duration and days to
 * start, with dates kept as strings.
 */
package com.dornerio.tbapp.models.course

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ClassType(
    var type: String = "",
    var classFrom: String? = null,
    var classTill: String? = null,
    var lastEnrollmentDate: String? = null,
    var courseDuration: Long = 0L,
    var startsInDays: String? = null
) : Parcelable
