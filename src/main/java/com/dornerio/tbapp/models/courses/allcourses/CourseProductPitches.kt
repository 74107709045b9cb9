/*
 * Holds a list of product pitches, empty by default.
 */
package com.dornerio.tbapp.models.courses.allcourses

import androidx.annotation.Keep

@Keep
class CourseProductPitches {
    var productPitches: List<CourseProductPitch> = emptyList()
}
