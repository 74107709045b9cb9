/*
 * Binds one emoji-style chat row: the sender avatar, the sender name in chatTV, and the emoji
 * through the top-level bindAvatar and bindEmoji helpers. The current Chat is kept in a field, and
 * the throttled click handlers read it only when clicked. The live path looks the sender up in
 * ChatsRepo.membersMap. The replay path builds a Chat from the ReplayMessage so both paths share
 * the same emoji and click logic.
 */
package app.livechat2

import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper.setThrottledClick
import app.livechat.binding.ChatItemBinding2
import chat.replay.ChatItemClickListener
import com.dornerio.tbapp.models.ixbeVex.firebase.Chat
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.ReplayMessage
import com.dornerio.tbapp.repo.repositories.ChatsRepo
import app.chatuser.ChatUserKey

class ChatItemViewHolder(private val binding: ChatItemBinding2, val liveChatItemClickListener: ChatItemClickListener) :
    RecyclerView.ViewHolder(binding.root) {
    private val TAG = ChatItemViewHolder::class.java.simpleName
    /**
     * Read by sendChatClick at click time. Set by bind and by bindReplay before their click
     * handlers are registered.
     */
    private var chat: Chat? = null

    /**
     * Writes the sender name into chatTV. For blocked or reported chats, bindEmoji then appends
     * the message text to it.
     */
    private fun setChatText(text: String) {
        binding.chatTV.text = text
    }

    // Bind only if their roles are participant
    private fun bindIfParticipant(chatsRepo: ChatsRepo, chat: Chat, itemBinding: ChatItemBinding2) {
        // A null or empty role counts as participant. Any other role skips sender binding,
        // although bind has already stored the chat for clicks.
        if (TextUtils.isEmpty(chat.role) || chat.role.equals("participant")) {
            bindSender(chatsRepo, chat, itemBinding)
        }
    }

    private fun sendChatClick(listener: ChatItemClickListener) {
            // A null chat field makes the click a no-op. The key is logged even when null, but it
            // is sent only when both userId and _id exist.
            chat?.let { chat ->
                if (!chat.selfUser && !chat.isBlocked()) {
                    val chatUserKey: ChatUserKey? = chat.userId?.let {
                        chat._id?.let { chatId ->
                            ChatUserKey(it, chatId)
                        }
                    }
                    Log.d("chatTextClick", chatUserKey.toString())
                    if (chatUserKey != null) {
                        listener.onChatTextClick(chatUserKey)
                    }
                }
            }
    }

    fun bind(chatsRepo: ChatsRepo, _chat: Chat) {
        // setChat runs before the role filter, so both click targets report this chat even if its
        // views were not rebound.
        setChat(_chat)
        bindIfParticipant(chatsRepo, _chat, binding)
        binding.executePendingBindings()
        binding.emojiViewRoot.setThrottledClick {
            sendChatClick(liveChatItemClickListener)
        }

        binding.chatTV.setThrottledClick {
            sendChatClick(liveChatItemClickListener)
        }
    }

    fun bindReplay(replayMessage: ReplayMessage) {
        // userId may be null here; it then becomes empty instead of throwing.
        val chat = Chat(
            blocked = replayMessage.isBlocked,
            emojiUrl = replayMessage.emojiUrl,
            emoID = replayMessage.emojiId,
            text = replayMessage.text,
            userId = replayMessage.userId.orEmpty(),
            _id = replayMessage.id,
            reported = replayMessage.isReported
        )
        this.chat = chat
        bindAvatar(replayMessage.memberInfo, binding)

        // Same name choice as the doubt row: userName applies only without memberInfo. Otherwise
        // the member name is used if non-empty, else nothing is set.
        val name = if (!replayMessage.userName.isNullOrEmpty() && replayMessage.memberInfo == null) {
            replayMessage.userName
        } else {
            if (!replayMessage.memberInfo?.name.isNullOrEmpty()) {
                replayMessage.memberInfo?.name
            } else {
                null
            }
        }
        if (name != null) {
            setChatText(name)
        }

        // This must run after setChatText, because for blocked or reported chats bindEmoji appends
        // the text to whatever chatTV already holds.
        bindEmoji(chat, binding)

        binding.emojiViewRoot.setThrottledClick {
            sendChatClick(liveChatItemClickListener)
        }

        binding.chatTV.setThrottledClick {
            sendChatClick(liveChatItemClickListener)
        }
    }

    fun bindSender(chatsRepo: ChatsRepo, chat: Chat, binding: ChatItemBinding2) {
        // A null userId binds nothing. An unknown member resets the avatar to the default but sets
        // no name or emoji.
        chat.userId?.let { userId ->
            if (chatsRepo.membersMap.containsKey(userId)) {
                val member = chatsRepo.membersMap[userId]
                bindAvatar(member, binding)
                member?.name?.let {
                    setChatText(it)
                }
                bindEmoji(chat, binding)
            } else {
                Log.d(TAG, "user info not found")
                bindAvatar(null, binding)
            }
        }
    }

    fun setChat(chat: Chat?) {
        this.chat = chat
    }
}
