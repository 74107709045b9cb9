/*
 * Reads a report reply: a success flag and an optional message.
 */
package com.dornerio.tbapp.models.courseVideo.reportVideo.PostReportResponse

import androidx.annotation.Keep

@Keep
class PostReportResponse {
    var success: Boolean = false
    var message: String? = null
}
