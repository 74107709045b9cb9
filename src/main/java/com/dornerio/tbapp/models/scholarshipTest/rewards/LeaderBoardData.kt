package com.dornerio.tbapp.models.scholarshipTest.rewards

import androidx.annotation.Keep

@Keep
data class LeaderBoardData(
    var data: String = ""
)
