package com.dornerio.tbapp.models.exam.examScreen

import androidx.annotation.Keep

@Keep
class ViewAllModel(
    var testPosition: Int = 0
) {
    /** Which section this "View all" card closes; a section's rows may replace it. */
    var type: Int = 0
}
