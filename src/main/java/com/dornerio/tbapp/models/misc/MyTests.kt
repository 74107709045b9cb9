package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class MyTests {
    /** The student's attempt of one test: when, marks, correct answers, seconds taken, questions attempted. */
    @Keep
    class TestDetails(var id: String? = null) {
        var attemptedOn: String? = null
        var marks: Float = 0f
        var correctQuestions: Int = 0
        var time: Int = 0
        var attempted: Int = 0
    }

    /** The application number a student gave for a test that asks for one. */
    @Keep
    class ApplicationNumberInfo(var testId: String = "", var applicationNumber: String = "")
}
