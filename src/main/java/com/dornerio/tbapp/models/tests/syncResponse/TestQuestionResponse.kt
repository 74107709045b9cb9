package com.dornerio.tbapp.models.tests.syncResponse

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.TypeConverter
import androidx.room.TypeConverters

/**
 * A response to one question, kept on the device until it is synced (toBeSynced). Times are
 * epoch milliseconds as text; time is the seconds spent on the question.
 */
@Keep
@Entity(tableName = TestQuestionResponse.TEST_QUESTION_RESPONSE_TABLE, primaryKeys = ["testId", "qid"])
@TypeConverters(TestQuestionResponse.OptionsConverter::class)
data class TestQuestionResponse(
    var testId: String,
    @ColumnInfo(name = "qid") var quesId: String,
    var currentQuestionId: String,
    var timeStamp: String,
    var markedOption: String?,
    var multiMarkedOptions: List<String>?,
    var time: String,
    var isBookmarked: Boolean,
    var lang: String,
    var lessonId: String?,
    var parentId: String?,
    var parentType: String?,
    var sectionNo: Int,
    var firstTimeStamp: String,
    var toBeSynced: Boolean = true
) {
    /** The id an attempt screen carries over when it rewrites a stored answer; rows are keyed by test and question. */
    @Ignore var id: Int = -1

    /** Stores the marked options as one line each. */
    class OptionsConverter {
        @TypeConverter
        fun fromList(list: List<String>?): String? = list?.joinToString("\n")

        @TypeConverter
        fun toList(value: String?): List<String>? = value?.let { if (it.isEmpty()) emptyList() else it.split("\n") }
    }

    companion object {
        const val TEST_QUESTION_RESPONSE_TABLE = "test_question_response"
    }
}
