package com.dornerio.tbapp.models.course

import androidx.annotation.Keep
import com.dornerio.tbapp.models.course.access.CoursesResponseData
import com.dornerio.tbapp.models.stateHandling.course.response.BasicClassInfo
import com.dornerio.tbapp.models.stateHandling.course.response.ClassInfo
import com.dornerio.tbapp.models.stateHandling.course.response.Entity

/** A course module (video, notes, practice, test) with its course, section and what comes next. */
@Keep
class CourseModuleDetailsData(
    var nextActivity: NextActivity?,
    var nextScheduledActivity: NextActivity?,
    var entity: Entity,
    var basicClassInfo: BasicClassInfo?,
    var product: Product?,
    var sectionInfo: SectionInfo?,
    var classInfo: ClassInfo?,
    var curTime: String?,
    var coursesResponseData: CoursesResponseData,
    var module_cta: Int,
    var hasGlobalPass: Boolean = false,
    var isEntityReleased: Boolean = false
) {
    /** The course a masterclass promotes (its first promoted product), set by the app. */
    var masterclassPromoCourseId: String? = null
}
