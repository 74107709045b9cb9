/*
 * Gson fills private nullable fields from the server's key names, and only read-only getters
 * expose them. Any key missing from the JSON leaves its value null, so callers must tell null
 * apart from false. Submission and TestDetails are nested objects read the same way.
 */
package com.dornerio.tbapp.android.ui.activities.stateHandling.models.response.quiz

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A live quiz's state for the student: open, registered, started, ended, attempted, result out. */
@Keep
class QuizResponseData {
    /**
     * SerializedName maps the JSON key onto a field with a different name; the getters carry the
     * key's name again.
     */
    @SerializedName("isQuizAvailable") private var available: Boolean? = null
    @SerializedName("isQuizRegistered") private var registered: Boolean? = null
    @SerializedName("isQuizStarted") private var started: Boolean? = null
    @SerializedName("isQuizEnded") private var ended: Boolean? = null
    @SerializedName("isResultOut") private var resultOut: Boolean? = null
    /**
     * Both nested objects stay null when the response omits them, so the chained getters need null
     * checks.
     */
    private var submission: Submission? = null
    private var testDetails: TestDetails? = null

    fun isQuizAvailable() = available
    fun isQuizRegistered() = registered
    fun isQuizStarted() = started
    fun isQuizEnded() = ended
    fun isResultOut() = resultOut
    fun getSubmission() = submission
    fun getTestDetails() = testDetails

    @Keep
    class Submission {
        /**
         * Null when the key is absent, which is not the same as false.
         */
        @SerializedName("isAttempted") private var attempted: Boolean? = null
        fun isAttempted() = attempted
    }

    @Keep
    class TestDetails {
        @SerializedName("isLive") private var live: Boolean? = null
        var title: String? = null
        fun isLive() = live
    }
}
