/*
 * Room entity in submitted_live_poll, keyed by question_id, so it holds at most one row per
 * question. The SubmittedAnswer object is stored as Gson JSON text and read back by its class. A
 * null value stays null in both directions.
 */
package com.dornerio.tbapp.models.liveClassPolling.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.dornerio.tbapp.models.liveClassPolling.request.SubmittedAnswer
import com.google.gson.Gson

/** A live-poll answer the learner has submitted, kept so a re-joined class shows it as answered. */
@Keep
@Entity(tableName = SubmittedPrinoVexQuestions.LIVE_POLL)
@TypeConverters(SubmittedPrinoVexQuestions.Converters::class)
data class SubmittedPrinoVexQuestions(
    @PrimaryKey @ColumnInfo(name = "question_id") val questionId: String,
    @ColumnInfo(name = "option") val option: String?,
    @ColumnInfo(name = "class_id") val classId: String,
    @ColumnInfo(name = "submitted_answer") val submittedAnswer: SubmittedAnswer?
) {
    class Converters {
        /**
         * Each call builds a new Gson, unlike the shared instance in PrinoVexQuestion; both use
         * the default configuration, so the JSON is the same.
         */
        @TypeConverter
        fun fromAnswer(answer: SubmittedAnswer?): String? = answer?.let { Gson().toJson(it) }

        @TypeConverter
        fun toAnswer(json: String?): SubmittedAnswer? = json?.let { Gson().fromJson(it, SubmittedAnswer::class.java) }
    }

    companion object {
        const val LIVE_POLL = "submitted_live_poll"
    }
}
