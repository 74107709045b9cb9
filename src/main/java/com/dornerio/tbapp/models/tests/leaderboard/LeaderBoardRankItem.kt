package com.dornerio.tbapp.models.tests.leaderboard

import androidx.annotation.Keep

/** A leaderboard row as shown: marks already formatted, and where the row sits in the list. */
@Keep
data class LeaderBoardRankItem(
    val name: String,
    val marks: String,
    val totalMarks: Double,
    val dp: String,
    val rank: Int,
    val isFirstOfRest: Boolean = false,
    val isLast: Boolean = false,
    val isLastOfFour: Boolean = false
)
