package com.dornerio.tbapp.models.course

import androidx.annotation.Keep

/** Selling-page figures worked out from a CourseResponse. */
@Keep
class CourseMetadata {
    var newPrice: Int = 0
    var oldPrice: Int = 0
    var sheetsLeft: Int = 0
    var enrollmentDaysLeft: Int = 0
}
