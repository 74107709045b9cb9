package com.dornerio.tbapp.models.liveClassPolling.leaderboard

import androidx.annotation.Keep

/** The leaderboard node of a live class: whether to show it, after wt seconds. */
@Keep
class LB {
    var show: Boolean = false
    var wt: Int = 0
}
