package com.dornerio.tbapp.models.params

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** Which video to open: the module, the course or lesson it sits in, and the kind of parent. */
@Parcelize
@Keep
class CourseVideoActivityParams(
    var moduleId: String = "",
    var courseId: String = "",
    var parentType: String = "",
    var lessonId: String? = null,
    var isSkillCourse: Boolean = false,
    var isDeeplink: Boolean = false
) : Parcelable
