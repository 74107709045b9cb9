/*
 * Room stores one row per message in the replayChat table, keyed by id. The roomId column is named
 * by the ROOM_ID constant. memberInfo and selfUser are marked @Ignore, so they are never saved and
 * read back at their defaults.
 */
package com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.dornerio.tbapp.models.ixbeVex.model.Member

/** One chat message of a recorded live class, cached for replay alongside the video. */
@Keep
@Entity(tableName = ReplayMessage.TABLE_NAME)
class ReplayMessage {
    @PrimaryKey var id: String = ""
    @ColumnInfo(name = ROOM_ID) var roomId: String = ""
    var time: Long = 0
    var text: String = ""
    var userId: String = ""
    var userName: String = ""
    var emojiId: String = ""
    var emojiUrl: String = ""
    var msgType: String? = null
    var dbtImg: String? = null
    var isBlocked: Boolean = false
    var isReported: Boolean = false

    @Ignore var memberInfo: Member? = null
    @Ignore var selfUser: Boolean = false

    companion object {
        const val TABLE_NAME = "replayChat"
        const val ROOM_ID = "roomId"
    }
}
