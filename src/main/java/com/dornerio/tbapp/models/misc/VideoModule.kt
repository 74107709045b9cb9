package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Watch progress of one video module, kept locally until it is posted to the server. */
@Keep
@Entity(tableName = VideoModule.TABLE_NAME)
@TypeConverters(VideoModule.Converters::class)
class VideoModule(
    val updatedTs: Long,
    val videoProgressList: List<VideoProgress>?,
    val classId: String?,
    val userId: String?,
    val moduleId: String?,
    val lessonId: String? = null,
    val parentId: String? = null,
    val parentType: String? = null
) {
    @PrimaryKey(autoGenerate = true) var id: Int = 0

    class Converters {
        @TypeConverter
        fun fromProgress(list: List<VideoProgress>?): String? = list?.let { Gson().toJson(it) }

        @TypeConverter
        fun toProgress(json: String?): List<VideoProgress>? =
            json?.let { Gson().fromJson<List<VideoProgress>>(it, object : TypeToken<List<VideoProgress>>() {}.type) }
    }

    companion object {
        const val TABLE_NAME = "videoModules"
        // The stored rows are keyed by update time and module, as the count and delete queries use them.
        const val COLUMN_COURSE_ID = "updatedTs"
        const val COLUMN_SUBJECT_ID = "moduleId"
    }
}
