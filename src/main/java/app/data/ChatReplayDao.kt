/*
 * Room DAO for offline chat replay: chat rooms, their messages, and emojis. insertReplayChats
 * writes a room and its messages together. IGNORE on both inserts keeps rows that are already
 * stored. Reads look up a room id by live class id and then fetch that room's messages by time.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.dornerio.tbapp.models.emoji.Emoji
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.ReplayMessage
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.RoomInfo

@Dao
interface ChatReplayDao {

    @Transaction
    suspend fun insertReplayChats(roomInfo: RoomInfo, messages: List<ReplayMessage>) {
        insertRoom(roomInfo)
        insertReplayMessages(messages)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEmojis(emojis: List<Emoji>)

    @Query("SELECT * FROM " + Emoji.TABLE_NAME)
    fun getEmojis(): List<Emoji>

    /**
     * Returns the new row id, or -1 when IGNORE skipped an existing room.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertRoom(roomInfo: RoomInfo): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertReplayMessages(messages: List<ReplayMessage>)

    /**
     * Returns null when no room is stored for the live class.
     */
    @Query("SELECT room_id FROM " + RoomInfo.TABLE_NAME + " WHERE " + RoomInfo.LIVE_CLASS_ID + " =:liveClassId")
    fun getRoomId(liveClassId: String): String?

    @Query("SELECT * FROM " + ReplayMessage.TABLE_NAME + " WHERE " + ReplayMessage.ROOM_ID + "=:roomId AND time <:time ORDER BY time DESC LIMIT :limit")
    suspend fun getReplayMessagesBefore(roomId: String, time: Long, limit: Int): List<ReplayMessage>

    /**
     * The window is half-open, newest first: with startTime 1000 and endTime 2000, a message at
     * 1000 is included and one at 2000 is not.
     */
    @Query("SELECT * FROM " + ReplayMessage.TABLE_NAME + " WHERE " + ReplayMessage.ROOM_ID + "=:roomId AND time >=:startTime AND time <:endTime ORDER BY time DESC")
    suspend fun getReplayMessagesBetween(roomId: String, startTime: Long, endTime: Long): List<ReplayMessage>

    /**
     * Sorting ascending with LIMIT 1 returns the smallest time stored for the room.
     */
    @Query("SELECT time FROM " + ReplayMessage.TABLE_NAME + " WHERE " + ReplayMessage.ROOM_ID + "=:roomId  ORDER BY time ASC LIMIT 1")
    fun getLastTimestamp(roomId: String): Long
}
