/*
 * Bundles module, course and section ids and names with flags into a Parcelable. As a data class
 * it also gets equals, copy and toString.
 */
package com.dornerio.tbapp.models.params

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Here isModuleAvailable defaults to false, and only tempCourseId may be null. fromPremiumCourse
 * is a String that sits beside the Boolean isFromPremiumCourse.
 */
@Parcelize
@Keep
data class DailyQuizAttemptActivityParams(
    var moduleId: String = "",
    var courseId: String = "",
    var courseName: String = "",
    var screenName: String = "",
    var isModuleAvailable: Boolean = false,
    var isFromPremiumCourse: Boolean = false,
    var instanceFrom: String = "",
    var secondCourseId: String = "",
    var fromPremiumCourse: String = "",
    var sectionId: String = "",
    var sectionName: String = "",
    var tempCourseId: String? = null,
    var isDemo: Boolean = false
) : Parcelable
