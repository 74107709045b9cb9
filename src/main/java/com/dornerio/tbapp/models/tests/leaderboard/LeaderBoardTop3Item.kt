package com.dornerio.tbapp.models.tests.leaderboard

import androidx.annotation.Keep

/** The first three ranks, shown together. */
@Keep
data class LeaderBoardTop3Item(val topItems: List<LeaderBoardRankItem>)
