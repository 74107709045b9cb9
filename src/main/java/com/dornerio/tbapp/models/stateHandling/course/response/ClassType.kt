/*
 * A class's button texts and type. Only lastEnrollmentDate is nullable; every other field defaults
 * to empty text.
 */
package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep

@Keep
data class ClassType(
    var buttonText: String = "",
    var completeClass: String = "",
    var completedButtonDisableText: String = "",
    var completedButtonEnableText: String = "",
    var type: String = "",
    var lastEnrollmentDate: String? = null
)
