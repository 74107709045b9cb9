/*
 * Holds a pitch's contentImage, counterImage and title strings.
 */
package com.dornerio.tbapp.models.courses.allcourses

import androidx.annotation.Keep

@Keep
class CourseProductPitch {
    var contentImage: String = ""
    var counterImage: String = ""
    var title: String = ""
}
