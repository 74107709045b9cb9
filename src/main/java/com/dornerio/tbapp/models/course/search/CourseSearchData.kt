package com.dornerio.tbapp.models.course.search

import androidx.annotation.Keep

@Keep
class CourseSearchData {
    var data: Any? = null
}
