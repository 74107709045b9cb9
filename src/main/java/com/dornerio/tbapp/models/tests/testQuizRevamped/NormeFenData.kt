package com.dornerio.tbapp.models.tests.testQuizRevamped

import androidx.annotation.Keep

@Keep
data class NormeFenData(
    @set:JvmName("setLiveValue") var live: Boolean = false,
    var endTime: String = "",
    var quizName: String = "",
    var time: String = "",
    @set:JvmName("setActiveValue") var active: Boolean = false,
    var languageInfo: List<Any> = emptyList(),
    var questionCount: Int = 0,
    var marks: Int = 0,
    var resumingTest: String = "",
    var quizCTA: String = "",
    var lastAttemptedQuizLanguage: String = "",
    var isActive: Boolean = false,
    var isLive: Boolean = false
)
