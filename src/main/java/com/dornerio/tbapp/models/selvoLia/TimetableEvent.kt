/*
 * Holds one timetable entry: its Calendar start and end, display text, text and background colors,
 * a click tag, and flags for past, current or upcoming live state, rescheduling and a go-to-module
 * action.
 */
package com.dornerio.tbapp.models.selvoLia

import androidx.annotation.Keep
import java.util.Calendar

/**
 * Keep stops code shrinking from removing this class. Equality and hashing cover every constructor
 * property, so changing a var changes the hash. Only the boolean flags have defaults (false).
 */
@Keep
data class TimetableEvent(
    var startFrom: Calendar,
    var endTime: Calendar,
    var subjectName: String,
    var moduleName: String,
    var className: String,
    var moduleId: String,
    var type: String?,
    var instructorName: String?,
    var startTime: String?,
    var timetableId: String,
    var textColor: Int,
    var backgroundColor: Int,
    var clickTag: String,
    var questionCount: String,
    var totalMarks: String,
    var duration: String,
    var wasLive: Boolean = false,
    var liveNow: Boolean = false,
    var willBeLive: Boolean = false,
    var isClassRescheduled: Boolean = false,
    var rescheduledClassName: String,
    var showGoToModuleCta: Boolean = false

)
