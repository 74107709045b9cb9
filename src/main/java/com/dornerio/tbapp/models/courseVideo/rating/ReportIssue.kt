/*
 * Room row for a video issue report. It is keyed by the session_id column, so each session id maps
 * to at most one row. createdOn defaults to 0.
 */
package com.dornerio.tbapp.models.courseVideo.rating

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A video issue report, kept until it is sent. */
@Keep
@Entity(tableName = ReportIssue.REPORT_ISSUE_TABLE)
class ReportIssue(
    @PrimaryKey @ColumnInfo(name = "session_id") var sessionId: String = "",
    var entityId: String? = null,
    var issue: String? = null,
    var comment: String? = null,
    var createdOn: Long = 0
) {
    companion object {
        const val REPORT_ISSUE_TABLE = "report_issue"
    }
}
