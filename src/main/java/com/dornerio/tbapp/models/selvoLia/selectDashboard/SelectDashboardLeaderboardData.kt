package com.dornerio.tbapp.models.selvoLia.selectDashboard

import androidx.annotation.Keep

/** The student's standing in a class: rank and accuracy. */
@Keep
class SelectDashboardLeaderboardData(
    var data: Data? = null
) {
    @Keep
    class Data(
        var myRank: Int? = null,
        var myAccuracy: Double? = null
    )
}
