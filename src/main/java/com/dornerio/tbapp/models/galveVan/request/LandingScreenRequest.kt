/*
 * Carries subject, chapter, section, lesson and group ids, each defaulting to empty, plus a
 * student-filter flag.
 */
package com.dornerio.tbapp.models.galveVan.request

import androidx.annotation.Keep
import config.LinkConfig

/**
 * The filter default is read from LinkConfig each time an instance is built without that argument.
 */
@Keep
data class LandingScreenRequest(
    var subjectId: String = "",
    var chapterId: String = "",
    var sectionId: String = "",
    var lessonId: String = "",
    var isStudentFilter: Boolean = LinkConfig.APPLY_STUDENTS_FILTER_IN_API,
    var groupId: String = ""
)
