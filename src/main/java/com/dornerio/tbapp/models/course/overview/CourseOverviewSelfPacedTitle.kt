/*
 * Holds one nullable langInfo string for a self-paced title.
 */
package com.dornerio.tbapp.models.course.overview

import androidx.annotation.Keep

@Keep
class CourseOverviewSelfPacedTitle {
    var langInfo: String? = null
}
