/*
 * Room DAO that saves search terms with replace and reads back all stored terms.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dornerio.tbapp.models.search.SearchTerm

@Dao
interface SearchTermDao {

    /**
     * Returns the row id of the saved term.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSearchTerm(searchTerm: SearchTerm) : Long

    @Query("SELECT * FROM " + SearchTerm.TABLE_NAME)
    fun getSearchTerms(): List<SearchTerm>

}
