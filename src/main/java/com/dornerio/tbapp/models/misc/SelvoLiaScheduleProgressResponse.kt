package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class SelvoLiaScheduleProgressResponse(
    var success: Boolean = false,
    var data: ClassProgressData? = null,
    var curTime: String = ""
)
