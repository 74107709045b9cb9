/*
 * Carries a subject id, a student-filter flag and skip and limit paging values, which default to
 * the first 100 items.
 */
package com.dornerio.tbapp.models.galveVan.request

import androidx.annotation.Keep
import config.LinkConfig

@Keep
data class ChapterRequest (
    var subjectId : String = "",
    var isStudentFilter : Boolean = LinkConfig.APPLY_STUDENTS_FILTER_IN_API,
    var skip : Int = 0,
    var limit : Int = 100
)
