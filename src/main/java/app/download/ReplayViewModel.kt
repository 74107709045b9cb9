package app.download

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.ReplayMessage
import com.dornerio.tbapp.repo.repositories.ReportRepo
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The chat of a recorded class played back with its video: the messages sent up to the video's
 * current time. Playing on appends the messages of the time just played ([getNewMessages]); a seek
 * or scrolling to the top gives a new page ([getPagedMessages]); reporting or blocking marks the
 * messages concerned ([getUpdatedMessages]).
 */
class ReplayViewModel(private val repo: ReportRepo) : ViewModel() {

    private val newMessages = MutableLiveData<List<ReplayMessage>>()
    private val pagedMessages = MutableLiveData<List<ReplayMessage>>()
    private val updatedMessages = MutableLiveData<List<ReplayMessage>>()

    private var roomId: String? = null
    private var shown: List<ReplayMessage> = emptyList()
    /** The video time up to which messages are shown (exclusive). */
    private var shownUntil = 0L
    private var loadingPrevious = false
    /** Applies pages and appended messages in the order they were asked for. */
    private val mutex = Mutex()

    fun getNewMessages(): LiveData<List<ReplayMessage>> = newMessages
    fun getPagedMessages(): LiveData<List<ReplayMessage>> = pagedMessages
    fun getUpdatedMessages(): LiveData<List<ReplayMessage>> = updatedMessages

    fun loadMessages(roomId: String, position: Long?) {
        this.roomId = roomId
        viewModelScope.launch {
            try {
                repo.cacheReplayMessages(roomId)
            } catch (e: Exception) {
                // offline: the stored messages are shown
            }
            showPageBefore(position ?: shownUntil)
        }
    }

    /** The video played on to [elapsedTime]: the messages sent meanwhile are added. */
    fun onElapsedTimeChanged(elapsedTime: Long) {
        val room = roomId ?: return
        if (elapsedTime < shownUntil) return onSeekPositionChanged(elapsedTime)
        val from = shownUntil
        shownUntil = elapsedTime
        viewModelScope.launch {
            mutex.withLock {
                val added = repo.getMessagesBetween(room, from, elapsedTime)
                if (added.isNotEmpty()) {
                    shown = shown + added
                    newMessages.value = shown
                }
            }
        }
    }

    fun onSeekPositionChanged(position: Long) {
        if (roomId == null) return
        viewModelScope.launch { showPageBefore(position) }
    }

    fun loadPreviousMessages() {
        val room = roomId ?: return
        val first = shown.firstOrNull() ?: return
        if (loadingPrevious) return
        loadingPrevious = true
        viewModelScope.launch {
            val earlier = repo.getMessagesBefore(room, first.time, PAGE_SIZE)
            if (earlier.isNotEmpty() && shown.firstOrNull() == first) {
                shown = earlier + shown
                pagedMessages.value = shown
            }
            loadingPrevious = false
        }
    }

    /**
     * Marks the messages of a report (the message [chatId]) or a block (every message of [userId])
     * with [suffix] and gives the list again.
     */
    fun updateUserMessages(
        userId: String, chatId: String, messages: List<ReplayMessage>, suffix: String,
        isReportChatType: Boolean, isBlockUser: Boolean
    ) {
        messages.forEach {
            val hit = (isReportChatType && it.id == chatId) || (isBlockUser && it.userId == userId)
            if (hit && !it.text.endsWith(suffix)) {
                it.text = it.text + suffix
                if (isReportChatType) it.isReported = true
                if (isBlockUser) it.isBlocked = true
            }
        }
        shown = messages
        updatedMessages.value = messages
    }

    private suspend fun showPageBefore(position: Long) {
        val room = roomId ?: return
        shownUntil = position
        mutex.withLock {
            shown = repo.getMessagesBefore(room, position, PAGE_SIZE)
            pagedMessages.value = shown
        }
    }

    private companion object {
        const val PAGE_SIZE = 50
    }
}
