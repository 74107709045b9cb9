package com.dornerio.tbapp.models.liveClassPolling.leaderboard

import androidx.annotation.Keep

@Keep
class ClassLeaderBoardData
