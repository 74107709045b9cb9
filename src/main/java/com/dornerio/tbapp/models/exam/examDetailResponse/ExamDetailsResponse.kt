/*
 * Nests an exam's title two levels deep; each level, and the title itself, may be null.
 */
package com.dornerio.tbapp.models.exam.examDetailResponse

import androidx.annotation.Keep

@Keep
class ExamDetailsResponse {
    var examData: ExamData? = null

    @Keep
    class ExamData {
        var details: Details? = null
    }

    @Keep
    class Details {
        var title: String? = null
    }
}
