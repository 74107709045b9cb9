package com.dornerio.tbapp.models.search

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters

/** A search the student made, kept on the device; curTime (when it was made) is its key. */
@Keep
@Entity(tableName = SearchTerm.TABLE_NAME)
@TypeConverters(SearchTerm.ExamNamesConverter::class)
data class SearchTerm(
    @PrimaryKey val curTime: Long,
    val term: String,
    val examNames: ArrayList<String?>
) {
    /** Stores the exam names as one line each. */
    class ExamNamesConverter {
        @TypeConverter
        fun fromList(list: ArrayList<String?>): String = list.joinToString("\n") { it.orEmpty() }

        @TypeConverter
        fun toList(value: String): ArrayList<String?> =
            if (value.isEmpty()) ArrayList() else ArrayList(value.split("\n"))
    }

    companion object {
        const val TABLE_NAME = "search_terms"
    }
}
