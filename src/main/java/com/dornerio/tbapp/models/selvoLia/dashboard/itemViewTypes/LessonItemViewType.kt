package com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes

import androidx.annotation.Keep
import com.dornerio.tbapp.models.course.lesson.LessonResponse
import com.dornerio.tbapp.models.viewType.ModuleItemViewType

/** A lesson row of a purchased course (a lesson groups several modules). */
@Keep
class LessonItemViewType : ModuleItemViewType() {
    /** The lesson as the server sent it. */
    var lessonResponse: LessonResponse? = null
}
