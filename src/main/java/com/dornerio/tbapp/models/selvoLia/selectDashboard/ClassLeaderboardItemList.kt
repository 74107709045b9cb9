/*
 * Holds only the leaderboard's length, which is zero when not given.
 */
package com.dornerio.tbapp.models.selvoLia.selectDashboard

import androidx.annotation.Keep

@Keep
class ClassLeaderboardItemList(
    var leaderboardLength: Int = 0
)
