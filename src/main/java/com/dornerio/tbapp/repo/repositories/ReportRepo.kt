package com.dornerio.tbapp.repo.repositories

import app.network.api.ChatReplayService
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.ReplayMessage
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext

/**
 * A recorded class's chat: reports a chat message (and so its sender) to the server, the report
 * text being the reason; fetches the replay messages and keeps them in the replay table, from which
 * they are read by video time.
 */
class ReportRepo : BaseRepository() {

    private val service: ChatReplayService = retrofit.create(ChatReplayService::class.java)
    private val replayDao by lazy { AppDatabase.getInstance().chatReplayDao() }

    suspend fun blockUser(eventId: String, messageKey: String, userId: String, message: String) =
        withContext(getIoDispatcher()) { service.reportChatMessage(messageKey, eventId, userId, message) }

    /** Stores the room's messages from the server; offline, what was stored before stays. */
    suspend fun cacheReplayMessages(roomId: String) = withContext(getIoDispatcher()) {
        val messages = service.getReplayMessages(roomId).messages.orEmpty()
        messages.forEach { it.roomId = roomId }
        replayDao.insertReplayMessages(messages)
    }

    /** Up to [limit] messages sent before video time [time], oldest first. */
    suspend fun getMessagesBefore(roomId: String, time: Long, limit: Int): List<ReplayMessage> =
        withContext(getIoDispatcher()) { replayDao.getReplayMessagesBefore(roomId, time, limit).reversed() }

    /** Messages sent from video time [from] (inclusive) to [to] (exclusive), oldest first. */
    suspend fun getMessagesBetween(roomId: String, from: Long, to: Long): List<ReplayMessage> =
        withContext(getIoDispatcher()) { replayDao.getReplayMessagesBetween(roomId, from, to).reversed() }
}
