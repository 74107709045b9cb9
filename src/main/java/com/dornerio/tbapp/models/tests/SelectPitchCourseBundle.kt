package com.dornerio.tbapp.models.tests

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** A course card of the select pitch was tapped: the course (its id is read as the test id) to open. */
@Parcelize
@Keep
class SelectPitchCourseBundle(private val courseId: String = "") : Parcelable {
    fun getTestId(): String = courseId
}
