/*
 * Defines a Room table holding one row of notes per id. The Converters pair, run by Gson, stores
 * the whole notes list as a single JSON text column and reads it back.
 */
package com.dornerio.tbapp.models.courseVideo.notes.models.entities

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** A learner's notes on one video module, kept locally until they are synced to the server. */
@Keep
@Entity(tableName = Notes.TABLE_NOTES)
@TypeConverters(Notes.Converters::class)
class Notes(
    @PrimaryKey var id: String = "",
    var notes: List<Note> = emptyList(),
    var isSynced: Boolean = false
) {
    class Converters {
        @TypeConverter
        fun fromNotes(list: List<Note>?): String? = list?.let { Gson().toJson(it) }

        /**
         * The TypeToken keeps the List<Note> element type at runtime; without it, Gson would
         * produce maps rather than Note objects. A null column reads back as an empty list.
         */
        @TypeConverter
        fun toNotes(json: String?): List<Note> =
            json?.let { Gson().fromJson<List<Note>>(it, object : TypeToken<List<Note>>() {}.type) } ?: emptyList()
    }

    companion object {
        const val TABLE_NOTES = "notes"
    }
}
