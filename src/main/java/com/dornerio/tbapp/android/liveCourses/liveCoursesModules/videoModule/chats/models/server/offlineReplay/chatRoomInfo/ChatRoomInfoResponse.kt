package com.dornerio.tbapp.android.liveCourses.liveCoursesModules.videoModule.chats.models.server.offlineReplay.chatRoomInfo

import androidx.annotation.Keep
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.RoomInfo

/** The answer of api/v1/chat/info/{groupID}: the chat room of a recorded class. */
@Keep
class ChatRoomInfoResponse(
    var success: Boolean = false,
    var data: RoomInfo? = null
)
