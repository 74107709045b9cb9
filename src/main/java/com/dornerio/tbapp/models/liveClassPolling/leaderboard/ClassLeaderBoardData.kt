package com.dornerio.tbapp.models.liveClassPolling.leaderboard

import androidx.annotation.Keep
import com.dornerio.tbapp.models.liveClassPolling.summary.Ranker

/** A class's leaderboard as sent, with the top three and the rest split out by the app. */
@Keep
class ClassLeaderBoardData(
    var leaderboard: MutableList<Ranker>? = null,
    var userInfo: List<Ranker>? = null,
    var topThreeRankers: MutableList<Ranker>? = null,
    var topRankers: List<Ranker>? = null,
    var iAmInTopRankers: Boolean = false
)
