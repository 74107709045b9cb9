package com.dornerio.tbapp.models.tests.leaderboard

import androidx.annotation.Keep

@Keep
class LeaderBoardTop3Item
