package com.dornerio.tbapp.database.configs

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.google.gson.Gson

/**
 * A video saved for offline play: where it belongs (course, subject, module), its download state
 * ([isDownloaded] 3 = complete and playable) and whether the downloads list shows it.
 */
@Entity(tableName = "videodownloadconfigs")
data class VideoDownloadConfig(
    @PrimaryKey var id: String = "",
    var courseId: String = "",
    var subject: String = "",
    var moduleId: String = "",
    var moduleType: ModuleItemViewType? = null,
    var isDownloaded: Int = 0,
    var isVideoDownloadOnDb: Int = 0,
    var isVisible: Int = 1,
    var downloadEndTime: Long = 0,
    var watchProgress: Int = 0
) {
    /** The module row the video was saved from. */
    val moduleItemViewType: ModuleItemViewType? get() = moduleType

    /** Room stores the module row as JSON (AppDatabase registers these). */
    class Converters {
        @TypeConverter
        fun fromModule(module: ModuleItemViewType?): String? = module?.let { Gson().toJson(it) }

        @TypeConverter
        fun toModule(json: String?): ModuleItemViewType? = json?.let { Gson().fromJson(it, ModuleItemViewType::class.java) }
    }
}
