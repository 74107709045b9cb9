/*
 * Room DAO for video modules: insert with replace, count per course and subject, and read all.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dornerio.tbapp.models.misc.VideoModule

@Dao
interface VideoModuleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideoModule(videoModule: VideoModule)

    /**
     * The purchaseId argument is compared with COLUMN_COURSE_ID. Both values must match for a row
     * to count.
     */
    @Query("SELECT COUNT(*) FROM " + VideoModule.TABLE_NAME + " WHERE " + VideoModule.COLUMN_COURSE_ID + " = :purchaseId AND " + VideoModule.COLUMN_SUBJECT_ID + " = :subjectId")
    fun countVideoModules(purchaseId: Long, subjectId: String?): Int

    /**
     * Returns every stored module, in no set order.
     */
    @Query("SELECT * FROM " + VideoModule.TABLE_NAME)
    fun getVideoModules(): List<VideoModule>

}
