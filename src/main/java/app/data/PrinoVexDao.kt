/*
 * Room DAO for live poll questions and the questions a user submitted. Questions are stored,
 * updated, fetched by id, or all deleted. Submitted questions are stored separately and read back
 * by class id.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dornerio.tbapp.models.liveClassPolling.db.PrinoVexQuestion
import com.dornerio.tbapp.models.liveClassPolling.db.SubmittedPrinoVexQuestions

/**
 * @purpose : define Live Poll queries
 */
@Dao
interface PrinoVexDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertQuestion(prinoVexQuestion: PrinoVexQuestion)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateQuestion(prinoVexQuestion: PrinoVexQuestion)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSubmittedQuestion(question: SubmittedPrinoVexQuestions)

    /**
     * Empties the PrinoVexQuestion.LIVE_POLL table.
     */
    @Query("DELETE FROM " + PrinoVexQuestion.LIVE_POLL)
    suspend fun deleteAll()

    /**
     * Returns null when no question has this id.
     */
    @Query("SELECT * FROM " + PrinoVexQuestion.LIVE_POLL + " WHERE id =:id")
    suspend fun getQuestion(id: String): PrinoVexQuestion?

    @Query("SELECT * FROM " + SubmittedPrinoVexQuestions.LIVE_POLL + " WHERE class_id =:id")
    suspend fun getSubmittedQuestions(id: String): List<SubmittedPrinoVexQuestions>

}
