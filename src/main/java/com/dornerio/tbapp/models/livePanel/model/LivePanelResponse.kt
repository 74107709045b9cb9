/*
 * Gson model of the live panel: the server time and a Data block of live, attempted and ongoing
 * tests and quizzes, plus registrations and submissions. The top-level liveQuizzes and
 * ongoingAttemptedQuizzes are untyped and separate from the typed lists in Data.
 */
package com.dornerio.tbapp.models.livePanel.model

import androidx.annotation.Keep
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.testSumissionResponse.SubmittedTest
import com.google.gson.annotations.SerializedName

@Keep
class LivePanelResponse {
    var curTime: String = ""
    var data: Data = Data()
    var liveQuizzes: Any? = null
    var ongoingAttemptedQuizzes: Any? = null

    @Keep
    class Data {
        var liveQuizzes: List<TestSeriesSectionTest>? = null
        var liveTests: List<TestSeriesSectionTest>? = null
        var oldAttemptedQuizzes: List<TestSeriesSectionTest>? = null
        /**
         * Read from the oldAttemptedTests key; the Kotlin name differs from the JSON name.
         */
        @SerializedName("oldAttemptedTests") var oldJallaRix: List<TestSeriesSectionTest>? = null
        var ongoingAttemptedQuizzes: List<OngoingAttempt>? = null
        /**
         * Same pattern: filled from the ongoingAttemptedTests key.
         */
        @SerializedName("ongoingAttemptedTests") var ongoingJallaRix: List<OngoingAttempt>? = null
        var registeredQuizzes: List<String>? = null
        var registeredTests: List<String>? = null
        var submissions: List<SubmittedTest>? = null
    }

    /** A live test or quiz the student has started or submitted before it ends. */
    @Keep
    class OngoingAttempt {
        /**
         * Read from the upper-case TID key.
         */
        @SerializedName("TID") var tid: String = ""
        var startTime: String? = null
        var endTime: String? = null
    }
}
