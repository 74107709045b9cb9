package com.dornerio.tbapp.models.dailyQuiz.model

import androidx.annotation.Keep
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest

/** One page of recommended quizzes and how many there are in all. */
@Keep
class QuizzesResponse {
    var success: Boolean = false
    var curTime: String = ""
    var data: Data? = null

    @Keep
    class Data {
        var quizzes: List<TestSeriesSectionTest>? = null
        var count: Int = 0
    }
}
