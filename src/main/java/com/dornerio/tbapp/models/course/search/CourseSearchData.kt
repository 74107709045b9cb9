package com.dornerio.tbapp.models.course.search

import androidx.annotation.Keep
import com.dornerio.tbapp.models.viewType.ModuleItemViewType

/** One course search: the matching modules (hits) and how many match in all. */
@Keep
class CourseSearchData {
    var term: String? = null
    var searchId: String? = null
    var searchVersion: String? = null
    var hits: List<ModuleItemViewType>? = null
    var count: Int = 0
}
