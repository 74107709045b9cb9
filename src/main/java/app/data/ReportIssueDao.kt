/*
 * Room DAO for reported issues, keyed by session id: insert with replace, read one or all, delete
 * one.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dornerio.tbapp.models.courseVideo.rating.ReportIssue

@Dao
interface ReportIssueDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReportIssue(reportIssue: ReportIssue)

    /**
     * Looks up the report for one session_id.
     */
    @Query("SELECT * FROM " + ReportIssue.REPORT_ISSUE_TABLE + " WHERE session_id =:id")
    fun getReportIssue(id: String): ReportIssue

    @Query("SELECT * FROM " + ReportIssue.REPORT_ISSUE_TABLE)
    fun getAllReportIssues(): List<ReportIssue>

    /**
     * Removes the report for this session. An unknown id deletes nothing.
     */
    @Query("DELETE FROM " + ReportIssue.REPORT_ISSUE_TABLE + " WHERE session_id =:id ")
    fun deleteReport(id: String)
}
