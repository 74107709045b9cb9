/*
 * Request body carrying enrollRequest and newBatchRequest, both untyped and nullable.
 */
package com.dornerio.tbapp.models.course.enroll

import androidx.annotation.Keep

@Keep
class CourseEnrollBody {
    var enrollRequest: Any? = null
    var newBatchRequest: Any? = null
}
