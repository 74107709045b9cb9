/*
 * Room DAO for notes. It inserts or replaces notes, reads them all or one by id, and sets the
 * isSynced flag per note.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dornerio.tbapp.models.courseVideo.notes.models.entities.Notes

@Dao
interface NotesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNote(note: Notes)

    @Query("SELECT * FROM " + Notes.TABLE_NOTES)
    suspend fun getAllNotes(): List<Notes>

    @Query("SELECT * FROM "+Notes.TABLE_NOTES+" WHERE id = :id")
    suspend fun getNoteById(id : String): Notes

    /**
     * Changes only the sync flag. An unknown id changes no row.
     */
    @Query("UPDATE " + Notes.TABLE_NOTES + " SET isSynced = :sync WHERE id = :id")
    suspend fun updateNotesSync(sync: Boolean, id: String)

}
