/*
 * Room keeps one row per room in roomInfo, keyed by room_id; the live class id column is named by
 * the LIVE_CLASS_ID constant so other code can use the same name.
 */
package com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** The chat room of a recorded live class. */
@Keep
@Entity(tableName = RoomInfo.TABLE_NAME)
class RoomInfo(
    @PrimaryKey @ColumnInfo(name = "room_id") var roomId: String = "",
    @ColumnInfo(name = LIVE_CLASS_ID) var liveClassId: String = "",
    var roomName: String? = null
) {
    companion object {
        const val TABLE_NAME = "roomInfo"
        const val LIVE_CLASS_ID = "live_class_id"
    }
}
