package com.dornerio.tbapp.models.liveClassPolling.request

import androidx.annotation.Keep

@Keep
class SubmittedAnswer(val mo: String?, val qid: Int?, val mmo: List<String>? = null) {
    /** The option (or numerical value) the student marked. */
    val markedOption: String? get() = mo
}
