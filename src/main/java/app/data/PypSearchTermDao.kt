/*
 * Room DAO that saves search terms with replace and reads back all of them, in no set order.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dornerio.tbapp.models.search.PypSearchTerm

@Dao
interface PypSearchTermDao {

    /**
     * Returns the row id of the stored term.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSearchTerm(searchTerm: PypSearchTerm) : Long

    @Query("SELECT * FROM " + PypSearchTerm.TABLE_NAME)
    fun getSearchTerms(): List<PypSearchTerm>

}
