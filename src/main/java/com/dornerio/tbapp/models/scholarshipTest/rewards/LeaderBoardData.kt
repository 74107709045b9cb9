package com.dornerio.tbapp.models.scholarshipTest.rewards

import androidx.annotation.Keep

/** A scholarship test's merit list: its top students with their rewards. */
@Keep
data class LeaderBoardData(
    var data: List<LeaderboardItem> = emptyList()
)
