package com.dornerio.tbapp.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A question kept offline for an asset (a practice set or quiz), with the details shown beside it. */
@Entity(tableName = QuestionData.QUESTIONS_TABLE)
data class QuestionData(
    @PrimaryKey val questionId: String,
    val assetId: String,
    val source: String? = null,
    val tag: String? = null,
    @ColumnInfo(name = "difficulty_level") val difficultyLevel: String? = null,
    val copyright: String? = null
) {
    companion object {
        const val QUESTIONS_TABLE = "questiondata"
    }
}
