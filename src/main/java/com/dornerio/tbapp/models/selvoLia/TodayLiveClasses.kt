/*
 * Holds one live class or lesson card's display data: module and course names and ids, start time,
 * instructor, subject tag and live-state flags.
 */
package com.dornerio.tbapp.models.selvoLia

import androidx.annotation.Keep

/**
 * startTime stays an unparsed string, and liveNow and wasLive are independent flags that are both
 * false by default.
 */
@Keep
data class TodayLiveClasses(
    var moduleName: String = "",
    var thumbnailUrl: String = "",
    var liveNow: Boolean = false,
    var wasLive: Boolean = false,
    var isLesson: Boolean = false,
    var startTime: String = "",
    var isResheduled: Boolean = false,
    var isLiveLesson: Boolean = false,
    var activityCount: Int = 0,
    var isSubjectTagAvailable: Boolean = false,
    var instructor: String = "",
    var subjectTag: String = "",
    var courseId: String = "",
    var moduleId: String = "",
    var courseName: String = "",
    var sectionId: String = ""
)
