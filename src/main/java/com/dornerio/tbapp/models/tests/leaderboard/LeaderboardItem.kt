package com.dornerio.tbapp.models.tests.leaderboard

import androidx.annotation.Keep

/** One student's row on a test's leaderboard. */
@Keep
data class LeaderboardItem(
    var name: String = "",
    var marks: Double = 0.0,
    var totalMarks: Double = 0.0,
    var dp: String = "",
    var rank: Int = 0
)
