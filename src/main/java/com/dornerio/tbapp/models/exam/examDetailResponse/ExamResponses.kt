/*
 * Wraps one optional ExamDetailsResponse, which stays null until something assigns it.
 */
package com.dornerio.tbapp.models.exam.examDetailResponse

import androidx.annotation.Keep

@Keep
class ExamResponses {
    var examDetailsResponse: ExamDetailsResponse? = null
}
