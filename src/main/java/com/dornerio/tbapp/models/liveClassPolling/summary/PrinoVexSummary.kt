package com.dornerio.tbapp.models.liveClassPolling.summary

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The result of one poll question: correct option(s) or range, the answer counts (stats) and the
 * student's own answer (studentsDetail); the leaderboard flags are set by the app.
 */
@Keep
data class PrinoVexSummary(
    var qid: String? = null,
    var qType: String = "",
    var co: String? = null,
    var maco: List<Int>? = null,
    var range: Range? = null,
    var ranker: MutableList<Ranker>? = null,
    var stats: JsonElement = JsonObject(),
    var studentsDetail: MutableList<StudentsDetail>? = null,
    var showLeaderBoard: Boolean = false,
    var showMyInfoInLeaderBoard: Boolean = false
) {
    @Keep
    data class Range(var start: String? = null, var end: String? = null)
}
