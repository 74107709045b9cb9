package com.dornerio.tbapp.models.liveClassPolling.summary

import androidx.annotation.Keep

@Keep
class PrinoVexSummary {
    var co: Any? = null
    var maco: Any? = null
    var qType: String = ""
    var range: Range = Range()
    var ranker: Any? = null
    var showLeaderBoard: Boolean = false
    var showMyInfoInLeaderBoard: Boolean = false
    var stats: Stats = Stats()
    var studentsDetail: Any? = null

    @Keep
    class Range {
        var end: Any? = null
        var start: Any? = null
    }

    @Keep
    class Stats {
        var asJsonObject: Any? = null
    }
}
