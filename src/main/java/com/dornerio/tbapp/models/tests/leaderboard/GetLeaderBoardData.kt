/*
 * Leaderboard answer: a nullable list of LeaderboardItem rows.
 */
package com.dornerio.tbapp.models.tests.leaderboard

import androidx.annotation.Keep

@Keep
data class GetLeaderBoardData(var data: List<LeaderboardItem>? = null)
