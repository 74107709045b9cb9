package com.dornerio.tbapp.models.liveClassPolling.summary

import androidx.annotation.Keep

/** The student's own answer to a poll question: single (mo) or multiple (mamo), rank and time taken. */
@Keep
data class StudentsDetail(
    var id: String? = null,
    var mo: String? = null,
    var mamo: List<String>? = null,
    var rank: Int? = null,
    var tt: String? = null
)
