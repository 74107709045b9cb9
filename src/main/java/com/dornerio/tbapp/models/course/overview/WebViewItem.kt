/*
 * Holds a course's id and name, with untyped curriculum, instructorList, mobileNo and reviews, and
 * optional rich text.
 */
package com.dornerio.tbapp.models.course.overview

import androidx.annotation.Keep

@Keep
class WebViewItem {
    var courseId: String = ""
    var courseName: String = ""
    var curriculum: Any? = null
    var instructorList: Any? = null
    var mobileNo: Any? = null
    var reviews: Any? = null
    var richText: String? = null
}
