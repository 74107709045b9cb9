package com.dornerio.tbapp.models.liveClassPolling.leaderboard

import androidx.annotation.Keep

@Keep
class LB {
    var show: Any? = null
    var wt: Any? = null
}
