/*
 * Room DAO for doubt subject items: read all or by subject, insert with replace, or clear the
 * table.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dornerio.tbapp.models.dnd.DoubtSubjectItem

@Dao
interface DoubtSubjectDao {
    @Query("SELECT * FROM " + DoubtSubjectItem.TABLE_NAME)
    fun getAll(): List<DoubtSubjectItem>

    /**
     * The subject is matched exactly, and more than one row can match.
     */
    @Query("SELECT * FROM " + DoubtSubjectItem.TABLE_NAME + " WHERE subject =:subject")
    fun getBySubject(subject: String): List<DoubtSubjectItem>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(doubtSubjectItem: DoubtSubjectItem)

    /**
     * Empties the whole table. Later reads return empty lists until new inserts.
     */
    @Query("DELETE FROM " + DoubtSubjectItem.TABLE_NAME)
    fun clearAll()
}
