/*
 * Holds success, ClassProgressData wrapping an empty ClassSummary by default, and a curTime
 * string.
 */
package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep
import com.dornerio.tbapp.models.selvoLia.ClassSummary

@Keep
class SelvoLiaScheduleProgressResponse(
    var success: Boolean = false,
    var data: ClassProgressData = ClassProgressData(ClassSummary()),
    var curTime: String = ""
)
