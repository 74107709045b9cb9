/*
 * Holds a nullable title and an untyped, nullable mobileNo.
 */
package com.dornerio.tbapp.models.course.overview

import androidx.annotation.Keep

@Keep
class CourseOverviewSectionTitle {
    var title: String? = null
    var mobileNo: Any? = null
}
