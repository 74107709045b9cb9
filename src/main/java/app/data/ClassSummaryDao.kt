/*
 * Room DAO that saves a class summary, replacing any existing row with the same key, and looks it
 * up by class id.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dornerio.tbapp.models.selvoLia.ClassSummary

@Dao
interface ClassSummaryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertClassSummary(classSummary:ClassSummary)

    /**
     * Returns null when no summary is stored for classId.
     */
    @Query("SELECT * FROM " + ClassSummary.TABLE_CLASS_SUMMARY + " WHERE " + ClassSummary.COLUMN_CLASS_ID + " = :classId")
    fun getClassSummary(classId : String?): ClassSummary?
}
