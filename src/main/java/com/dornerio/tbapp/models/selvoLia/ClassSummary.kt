package com.dornerio.tbapp.models.selvoLia

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A student's progress through a course (class): its weeks/lessons with module progress. The
 * last one fetched for each class is kept on the device, keyed by class id.
 */
@Keep
@Entity(tableName = ClassSummary.TABLE_CLASS_SUMMARY)
@TypeConverters(ClassSummary.Converters::class)
data class ClassSummary(
    var _id: String = "",
    var name: String = "",
    var sections: ArrayList<ClassProgressModuleList>? = null,
    @PrimaryKey @ColumnInfo(name = COLUMN_CLASS_ID) var classId: String = "",
    var lastActivity: LastActivity? = null,
    var sid: String? = null
) {
    /** Nested values are stored as JSON. */
    class Converters {
        private val gson = Gson()

        @TypeConverter
        fun fromSections(value: ArrayList<ClassProgressModuleList>?): String? = value?.let(gson::toJson)

        @TypeConverter
        fun toSections(value: String?): ArrayList<ClassProgressModuleList>? =
            value?.let { gson.fromJson(it, object : TypeToken<ArrayList<ClassProgressModuleList>>() {}.type) }

        @TypeConverter
        fun fromLastActivity(value: LastActivity?): String? = value?.let(gson::toJson)

        @TypeConverter
        fun toLastActivity(value: String?): LastActivity? = value?.let { gson.fromJson(it, LastActivity::class.java) }
    }

    companion object {
        const val TABLE_CLASS_SUMMARY = "class_summary"
        const val COLUMN_CLASS_ID = "class_id"
    }
}
