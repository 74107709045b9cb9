/*
 * Room DAO for news cards. It inserts batches with replace and marks single cards read or unread.
 * It counts unread cards and exposes sorted lists as LiveData, which Room refreshes when the table
 * changes.
 */
package app.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dornerio.tbapp.models.currentAffair.NewsCard

@Dao
interface NewsCardDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNewsCards(list: List<NewsCard>)


    /**
     * A card is matched by both subject and id, so the same id under another subject is not
     * changed.
     */
    @Query("UPDATE " + NewsCard.NEWSCARDS_TABLE + " SET is_read=:is_read WHERE subject=:subject AND id=:id")
    fun updateNewsCardState(is_read: Boolean, id: String, subject: String)

    /**
     * Room stores Boolean as 0 or 1, so is_read=0 counts unread cards across all subjects.
     */
    @Query("SELECT COUNT(*) FROM " + NewsCard.NEWSCARDS_TABLE + " WHERE is_read=0")
    suspend fun getNewsCardCount(): Int

    /**
     * Cards come oldest date first, filtered by both subject and type.
     */
    @Query("SELECT * FROM " + NewsCard.NEWSCARDS_TABLE + " WHERE subject=:subject AND type=:type ORDER BY date ASC")
    fun getNewsCardsLive(subject: String, type: String): LiveData<List<NewsCard>>

    @Query("SELECT * FROM " + NewsCard.NEWSCARDS_TABLE + " ORDER BY date ASC")
    fun getAllNewsCardsLive(): LiveData<List<NewsCard>?>

    @Query("SELECT * FROM " + NewsCard.NEWSCARDS_TABLE)
    fun getAllNewsCards(): List<NewsCard>
}
