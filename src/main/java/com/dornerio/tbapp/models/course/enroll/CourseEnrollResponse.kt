/*
 * Reads an enrol reply with a success flag and an untyped product under data.
 */
package com.dornerio.tbapp.models.course.enroll

import androidx.annotation.Keep

@Keep
class CourseEnrollResponse {
    var data: Data = Data()
    var success: Boolean = false

    @Keep
    class Data {
        var product: Any? = null
    }
}
