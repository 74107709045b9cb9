/*
 * Mutable lesson display values where only sharingUrl must be non-null and the three flags default
 * to false.
 */
package com.dornerio.tbapp.models.course.lesson

data class LessonUiComponents(
    var lessonName: String?,
    var studentsEnrolled: Int?,
    var showLiveTag: Boolean = false,
    var wasLessonLive: Boolean = false,
    var liveTime: String?,
    var tags: List<String>?,
    var sharingUrl: String,
    var bgUrl: String?,
    var isSaved: Boolean? = false
)
