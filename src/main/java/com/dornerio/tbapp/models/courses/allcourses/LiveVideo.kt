package com.dornerio.tbapp.models.courses.allcourses

import androidx.annotation.Keep

/** A class's live lesson: when it starts, when it is available from and how long it runs (nanoseconds). */
@Keep
class LiveVideo {
    var id: String = ""
    var startTime: String = ""
    var availableFrom: String = ""
    var duration: Long = 0L
}
