/*
 * Wraps module details with the server time; success starts as true.
 */
package com.dornerio.tbapp.models.course

import androidx.annotation.Keep

@Keep
class CourseModuleResponse(
    var curTime: String?,
    var data: CourseModuleDetailsData
) {
    var success: Boolean = true
}
