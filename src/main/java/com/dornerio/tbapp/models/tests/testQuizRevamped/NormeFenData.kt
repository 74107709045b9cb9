/*
 * Holds a quiz's flags, timing, counts and languages; isLive and isActive only read live and
 * active, which Java code sets through setLiveValue and setActiveValue.
 */
package com.dornerio.tbapp.models.tests.testQuizRevamped

import androidx.annotation.Keep

@Keep
data class NormeFenData(
    @set:JvmName("setLiveValue") var live: Boolean = false,
    var endTime: String = "",
    var quizName: String = "",
    var time: Int = 0,
    @set:JvmName("setActiveValue") var active: Boolean = false,
    var languageInfo: List<String> = emptyList(),
    var questionCount: Int = 0,
    var marks: Int = 0,
    var resumingTest: Boolean = false,
    var quizCTA: Int = 0,
    var lastAttemptedQuizLanguage: String = ""
) {
    val isActive: Boolean get() = active
    val isLive: Boolean get() = live
}
