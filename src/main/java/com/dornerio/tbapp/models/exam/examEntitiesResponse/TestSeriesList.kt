package com.dornerio.tbapp.models.exam.examEntitiesResponse

import androidx.annotation.Keep

@Keep
class TestSeriesList {
    var data: Any? = null
    val testSeries: List<Item>? = null

    /** A test series suggested for the exam, with what the student has attempted of it. */
    @Keep
    class Item {
        var details: Any? = null
        var studentStats: StudentStats? = null
    }

    @Keep
    class StudentStats {
        var testsAttempted: Int = 0
    }
}
