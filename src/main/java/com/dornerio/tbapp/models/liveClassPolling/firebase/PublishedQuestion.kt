package com.dornerio.tbapp.models.liveClassPolling.firebase

import androidx.annotation.Keep

@Keep
class PublishedQuestion {
    var d: Any? = null
    var qid: String = ""
    var st: Any? = null
    var wt: Any? = null
}
