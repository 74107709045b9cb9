/*
 * Parcelable arguments for opening a lesson, where only lessonId must be given. isFromMasterclass
 * just reads isFromMaster. As a data class, equals and copy cover all seven constructor fields.
 */
package com.dornerio.tbapp.models.course.lesson

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class LessonBundle(
    var lessonId: String,
    var courseId: String? = null,
    var parentId: String = "",
    var parentType: String = "",
    var isFromMaster: Boolean = false,
    var courseTitle: String? = null,
    var isFromExamScreen: Boolean = false
) : Parcelable {
    val isFromMasterclass: Boolean get() = isFromMaster
}
