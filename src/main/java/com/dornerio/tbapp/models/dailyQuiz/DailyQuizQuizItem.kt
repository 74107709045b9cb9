package com.dornerio.tbapp.models.dailyQuiz

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.Test

@Keep
class DailyQuizQuizItem {
    /** The quiz itself, as its attempt and promotion screens take it. */
    var test: Test = Test()
    var passesTestPassStart: PassesTestPassStart = PassesTestPassStart()

    @Keep
    class PassesTestPassStart {
        var testPassStartsFrom: String = ""
    }
}
