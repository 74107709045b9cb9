package com.dornerio.tbapp.models.liveClassPolling.summary

import androidx.annotation.Keep

@Keep
class PrinoVexSummary {
    var co: Any? = null
    var maco: Any? = null
    var qType: String = ""
    var range: Any? = null
    var ranker: Any? = null
    var showLeaderBoard: Boolean = false
    var showMyInfoInLeaderBoard: Boolean = false
    var stats: Any? = null
    var studentsDetail: Any? = null
}
