package com.dornerio.tbapp.models.selvoLia.selectDashboard.classLeaderboard

import androidx.annotation.Keep

/** A class's leaderboard: a page of its students and how many it ranks. */
@Keep
class ClassLeaderboard(
    var data: Data? = null
) {
    @Keep
    class Data(
        var students: List<Any>? = null,
        var count: Int = 0
    )
}
