/*
 * Room entity in the live_poll table, one row per id. The question list and the submitted ids are
 * stored as JSON text through the nested Converters, which @TypeConverters attaches to this entity
 * alone. A null list is stored as SQL NULL and read back as null; an empty list is stored as "[]"
 * and read back empty.
 */
package com.dornerio.tbapp.models.liveClassPolling.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.dornerio.tbapp.models.stateHandling.course.response.LiveQuestionInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The live-poll questions of one class entity, cached so a re-joined class needn't fetch them again. */
@Keep
@Entity(tableName = PrinoVexQuestion.LIVE_POLL)
@TypeConverters(PrinoVexQuestion.Converters::class)
data class PrinoVexQuestion(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "question_list") val questionList: MutableList<LiveQuestionInfo>?,
    @ColumnInfo(name = "class_id") val classId: String?,
    @ColumnInfo(name = "parent_type") val parentType: String?,
    @ColumnInfo(name = "lesson_id") val lessonId: String?,
    @ColumnInfo(name = "submitted_question_ids") val submittedQuestionIds: List<String>? = null
) {
    class Converters {
        /**
         * One Gson instance per converter, shared by all four conversion methods.
         */
        private val gson = Gson()

        @TypeConverter
        fun fromQuestions(list: MutableList<LiveQuestionInfo>?): String? = list?.let { gson.toJson(it) }

        @TypeConverter
        fun toQuestions(json: String?): MutableList<LiveQuestionInfo>? = json?.let {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // LiveQuestionInfo objects rather than generic maps.
            gson.fromJson(it, object : TypeToken<MutableList<LiveQuestionInfo>>() {}.type)
        }

        @TypeConverter
        fun fromIds(list: List<String>?): String? = list?.let { gson.toJson(it) }

        @TypeConverter
        fun toIds(json: String?): List<String>? = json?.let {
            // The same TypeToken approach, here for a plain list of string ids.
            gson.fromJson(it, object : TypeToken<List<String>>() {}.type)
        }
    }

    companion object {
        const val LIVE_POLL = "live_poll"
    }
}
