package com.dornerio.tbapp.repo.repositories

import app.network.api.ChatReplayService
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext

/** Reports a chat message (and so its sender) to the server; the report text is the reason. */
class ReportRepo : BaseRepository() {

    private val service: ChatReplayService = retrofit.create(ChatReplayService::class.java)

    suspend fun blockUser(eventId: String, messageKey: String, userId: String, message: String) =
        withContext(getIoDispatcher()) { service.reportChatMessage(messageKey, eventId, userId, message) }
}
