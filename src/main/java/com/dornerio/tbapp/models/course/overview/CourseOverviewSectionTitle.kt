package com.dornerio.tbapp.models.course.overview

import androidx.annotation.Keep

@Keep
class CourseOverviewSectionTitle {
    var mobileNo: Any? = null
}
