/*
 * Quick-status figures for one test attempt: rank among students, score, accuracy, attempted out
 * of total questions, percentile, best and average scores, and cut-off result. All scores and
 * counts are whole Ints.
 */
package com.dornerio.tbapp.models.tests.analysis2

import androidx.annotation.Keep

@Keep
data class TestAnalysis2SingleAttemptQuickStatusItem(
    var securedRank: Int = 0,
    var totalStudents: Int = 0,
    var scoreSecured: Int = 0,
    var totalScore: Int = 0,
    var accuracy: Int = 0,
    var attemptedQuesCount: Int = 0,
    var totalQuesCount: Int = 0,
    var percentile: Int = 0,
    var bestScore: Int = 0,
    var avgScore: Int = 0,
    var isCutOffCleared: Boolean = false,
    var overAllCutOffList: List<Any> = emptyList(),
    var isASM: Boolean = false,
    var tScore: Int = 0
)
