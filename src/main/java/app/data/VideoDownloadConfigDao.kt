/*
 * Room DAO for per-video download configs. Two flags decide the counts. isVisible = 1 with
 * isVideoDownloadOnDb = 0 means pending, and with isVideoDownloadOnDb = 1 means downloaded. The
 * update calls set these flags by config id, and the count queries read them back. The other
 * queries read configs by id, course or module.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dornerio.tbapp.database.configs.VideoDownloadConfig
import com.dornerio.tbapp.models.viewType.ModuleItemViewType

@Dao
interface VideoDownloadConfigDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideoDownloadConfig(downloadConfig: VideoDownloadConfig)

    /**
     * Returns null when no config has this id.
     */
    @Query("SELECT * FROM videodownloadconfigs WHERE id = :configId")
    fun getDownloadConfig(configId: String?): VideoDownloadConfig?

    @Query("UPDATE videodownloadconfigs SET isVideoDownloadOnDb = :isVideoDownload , downloadEndTime = :downloadEndTime, isVisible = :isVisible WHERE id = :configId")
    fun updateVideoDownloadFlag(configId: String?, isVideoDownload: Int, isVisible: Int, downloadEndTime: Long = System.currentTimeMillis()): Int

    /**
     * Changes only visibility. The downloaded flag and end time are kept.
     */
    @Query("UPDATE videodownloadconfigs SET isVisible = :isVisible WHERE id = :configId")
    fun updateDownloadState(configId: String?, isVisible: Int)

    /**
     * Example: a visible row that is not downloaded yet is counted here and not in getCount.
     */
    @Query("SELECT  COUNT(*) FROM videodownloadconfigs WHERE isVisible = 1 AND isVideoDownloadOnDb = 0")
    fun getPendingCount(): Int

    /**
     * Same query as getDownloadCount, but blocking instead of suspend.
     */
    @Query("SELECT  COUNT(*) FROM videodownloadconfigs WHERE isVisible = 1 AND isVideoDownloadOnDb = 1")
    fun getCount(): Int

    @Query("SELECT * FROM videodownloadconfigs WHERE  courseId = :courseId")
    fun getDownloadConfigsByCourse(courseId: String): List<VideoDownloadConfig>

    /**
     * Suspend form of getDownloadConfigsByCourse.
     */
    @Query("SELECT * FROM videodownloadconfigs WHERE  courseId = :courseId")
    suspend fun getDownloadConfigsSuspend(courseId: String): List<VideoDownloadConfig>

    @Query("SELECT * FROM videodownloadconfigs")
    fun getAllDownloadConfigs(): List<VideoDownloadConfig>


    @Query("SELECT * FROM videodownloadconfigs WHERE id = :id")
    fun getVideoDownloadConfig(id: String): VideoDownloadConfig

    /**
     * Updates every config that shares this moduleId.
     */
    @Query("UPDATE videodownloadconfigs SET moduleType = :moduleType WHERE moduleId = :moduleId")
    fun updateModuleDownloadState(moduleId: String, moduleType: ModuleItemViewType)

    @Query("SELECT COUNT(*) FROM videodownloadconfigs WHERE isVisible = 1 AND isVideoDownloadOnDb = 1")
    suspend fun getDownloadCount(): Int

    /**
     * Counts pending downloads within one module.
     */
    @Query("SELECT COUNT(*) FROM videodownloadconfigs WHERE moduleId=:moduleId AND isVisible = 1 AND isVideoDownloadOnDb = 0")
    fun getCountByModule(moduleId: String): Int

    /**
     * Counts all configs for the course, whatever their flags.
     */
    @Query("SELECT COUNT(*) FROM videodownloadconfigs WHERE courseId=:courseId ")
    fun getCountForCourse(courseId: String): Int

    /**
     * The subjectId argument is compared with the subject column.
     */
    @Query("SELECT COUNT(*) FROM videodownloadconfigs WHERE subject=:subjectId ")
    fun getCountForSubject(subjectId: String): Int

}
