package com.dornerio.tbapp.models.liveClassPolling.firebase

import androidx.annotation.Keep

/** The question node the teacher publishes: id, duration, start time, wait and published time (epoch seconds). */
@Keep
class PublishedQuestion {
    var d: Int? = null
    var qid: String = ""
    var st: String? = null
    var wt: Long = 0
    var pt: Long = 0
}
