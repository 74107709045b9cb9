/*
 * Holds one leaderboard row: rank, name, marks out of totalMarks, dp, and the reward type and
 * reward.
 */
package com.dornerio.tbapp.models.scholarshipTest.rewards

import androidx.annotation.Keep

@Keep
data class LeaderboardItem(
    var rank: Int = 0,
    var name: String = "",
    var marks: Int = 0,
    var totalMarks: Int = 0,
    var dp: String = "",
    var scholRewardType: String = "",
    var scholReward: String = ""
)
