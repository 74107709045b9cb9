package com.dornerio.tbapp.models.course.search

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CourseSearchBundle(
    var courseId: String = "",
    var courseName: String? = null,
    var moduleListBundle: com.dornerio.tbapp.models.moduleList.ModuleListBundle? = null,
    /** The result tab a section page of the search shows. */
    var searchTab: String = ""
) : Parcelable
