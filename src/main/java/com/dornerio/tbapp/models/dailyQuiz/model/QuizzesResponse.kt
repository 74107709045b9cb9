package com.dornerio.tbapp.models.dailyQuiz.model

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.Test

/** One page of recommended quizzes and how many there are in all. */
@Keep
class QuizzesResponse {
    var success: Boolean = false
    var data: Data? = null

    @Keep
    class Data {
        var quizzes: List<Test>? = null
        var count: Int = 0
    }
}
