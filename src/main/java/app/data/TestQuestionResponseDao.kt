/*
 * Room DAO that queues test answers for sending. Rows with toBeSynced = 1 are pending, and every
 * read except getTestQuestionIds returns only those. updateTestQuestionStatus sets the flag to 0
 * for one test and question, which removes that row from the pending reads. Inserts replace a
 * stored answer that has the same key.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dornerio.tbapp.models.tests.syncResponse.TestQuestionResponse

/*
* DAO for the local SQLite database
* */

@Dao
interface TestQuestionResponseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTestQuestionResponse(testQuestionResponse: TestQuestionResponse)

    /**
     * Only rows with both this testId and this qid are cleared. Other questions of the test stay
     * pending.
     */
    @Query("UPDATE " + TestQuestionResponse.TEST_QUESTION_RESPONSE_TABLE + " SET toBeSynced = 0 WHERE testId = :testId AND qid = :questionId")
    fun updateTestQuestionStatus(testId: String, questionId: String)

    @Query("SELECT * FROM " + TestQuestionResponse.TEST_QUESTION_RESPONSE_TABLE + " WHERE testId = :testId AND toBeSynced = 1")
    fun getTestQuestionResponses(testId: String?): List<TestQuestionResponse>

    /**
     * The setId argument is compared with the qid column.
     */
    @Query("SELECT * FROM " + TestQuestionResponse.TEST_QUESTION_RESPONSE_TABLE + " WHERE testId = :testId AND qid = :setId AND toBeSynced = 1")
    fun getTestQuestionResponsesBySet(testId: String, setId: String): List<TestQuestionResponse>

    /**
     * Pending answers from all tests together.
     */
    @Query("SELECT * FROM " + TestQuestionResponse.TEST_QUESTION_RESPONSE_TABLE + " WHERE toBeSynced = 1")
    fun getAllTestQuestionResponses(): List<TestQuestionResponse>
    
    /**
     * Returns each qid once, from all rows whether pending or not.
     */
    @Query("SELECT DISTINCT qid FROM " + TestQuestionResponse.TEST_QUESTION_RESPONSE_TABLE)
    fun getTestQuestionIds(): List<String>
    
}
