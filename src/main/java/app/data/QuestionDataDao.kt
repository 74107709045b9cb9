/*
 * Room DAO for stored questions: batch insert with replace, a column update by questionId, and a
 * LiveData list per asset.
 */
package app.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dornerio.tbapp.database.QuestionData

@Dao
interface QuestionDataDao {

    /**
     * REPLACE overwrites any stored question that has the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertQuestions(list: List<QuestionData>)

    /*
    * Fills the newer columns of an already stored question
    * */
    @Query("UPDATE questiondata SET source=:source,tag=:tag,difficulty_level=:difficultyLevel,copyright=:copyRight WHERE questionId=:questionId")
    fun updateQuestionData(questionId:String,source:String,tag:String,difficultyLevel:String,copyRight:String)

    /**
     * Room re-emits this LiveData whenever the question table changes.
     */
    @Query("SELECT * FROM " + QuestionData.QUESTIONS_TABLE + " WHERE assetId=:assetId")
    fun getQuestionsLive(assetId: String): LiveData<List<QuestionData>>

}
