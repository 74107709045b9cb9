/*
 * One earlier batch in the successful-batches list: its course, a nullable enrollment-close date,
 * and its live and mock test counts.
 */
package com.dornerio.tbapp.models.tbSelect.ourSuccessfulBatch

import androidx.annotation.Keep
import java.util.Date

@Keep
data class OurSuccessfulBatchResponse(
    var courseLogo: String = "",
    var courseEnrollmentOverDate: Date? = null,
    var courseName: String = "",
    var liveTestCount: Int = 0,
    var mockTestCount: Int = 0,
    var classId: String = ""
)
