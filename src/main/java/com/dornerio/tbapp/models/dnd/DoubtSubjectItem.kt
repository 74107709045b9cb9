/*
 * Serves both Gson and Room: Gson fills id from the JSON key _id, and Room keys each row by that
 * id in the table named by TABLE_NAME.
 */
package com.dornerio.tbapp.models.dnd

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/** A subject to filter doubts by, cached per subject group. */
@Keep
@Entity(tableName = DoubtSubjectItem.TABLE_NAME)
class DoubtSubjectItem(
    @PrimaryKey @SerializedName("_id") var id: String = "",
    @ColumnInfo(name = "subject") var subject: String = "",
    var title: String? = null,
    var count: Int = 0,
    var isSelected: Boolean = false
) {
    companion object {
        const val TABLE_NAME = "doubt_subjects"
    }
}
