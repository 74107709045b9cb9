package com.dornerio.tbapp.models.dailyQuiz

import androidx.annotation.Keep

@Keep
class DailyQuizQuizItem {
    var passesTestPassStart: Any? = null
}
