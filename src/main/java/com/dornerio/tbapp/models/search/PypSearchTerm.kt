/*
 * Room keys each row by curTime, so two searches saved with the same curTime share a key, and the
 * exam names go through SearchTerm's converter.
 */
package com.dornerio.tbapp.models.search

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

/** A previous-year-paper search the student made, kept on the device. */
@Keep
@Entity(tableName = PypSearchTerm.TABLE_NAME)
@TypeConverters(SearchTerm.ExamNamesConverter::class)
data class PypSearchTerm(
    @PrimaryKey val curTime: Long,
    val term: String,
    val examNames: ArrayList<String?>
) {
    companion object {
        /**
         * This table is separate from SearchTerm's search_terms.
         */
        const val TABLE_NAME = "pyp_search_terms"
    }
}
