package com.dornerio.tbapp.models.dailyQuiz

import androidx.annotation.Keep

@Keep
class DailyQuizQuizItem {
    var passesTestPassStart: PassesTestPassStart = PassesTestPassStart()

    @Keep
    class PassesTestPassStart {
        var testPassStartsFrom: String = ""
    }
}
