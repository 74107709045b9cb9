package com.dornerio.tbapp.repo.repositories

import app.network.api.EmojiService
import com.dornerio.tbapp.models.emoji.Emoji
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext

/** The reaction emojis a live chat offers; fetched once and kept for the repository's life. */
class EmojiRepo : BaseRepository() {

    private val service: EmojiService = retrofit.create(EmojiService::class.java)
    private var emojis: List<Emoji>? = null

    suspend fun getEmojis(): List<Emoji>? = emojis
        ?: withContext(getIoDispatcher()) { service.getChatEmojis().data?.chatEmoji }.also { emojis = it }
}
