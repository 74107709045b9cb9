/*
 * Shows one replayed chat line as the sender's name followed by the text, with the avatar beside
 * it. Tapping the line passes a ChatUserKey built from the user and message ids to the listener,
 * unless the message is from the user themselves or the sender is blocked.
 */
package viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chatuser.ChatUserKey
import app.common.ImageLoader
import app.common.setDebouncedClickListener
import app.livechat.binding.ItemChatTextBinding
import chat.replay.ChatItemClickListener
import com.bumptech.glide.Glide
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.ReplayMessage

/** A replayed chat text line: the sender's avatar, then "name text"; a tap opens the sender unless blocked or self. */
class ChatTextViewHolder(
    private val binding: ItemChatTextBinding,
    private val listener: ChatItemClickListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bindReplay(message: ReplayMessage) {
        // The member's name is used when present and non-empty; otherwise the message's userName
        // is used, e.g. an empty member name falls back to userName.
        val name = message.memberInfo?.name?.takeIf { it.isNotEmpty() } ?: message.userName
        binding.messageText.text = "$name ${message.text}"
        val image = message.memberInfo?.image?.takeIf { it.isNotEmpty() }
        // Without an image, any earlier Glide load is cleared, so a recycled row does not keep
        // another sender's avatar.
        if (image != null) ImageLoader.loadImage(binding.userIV, image) else Glide.with(binding.userIV).clear(binding.userIV)
        binding.root.setDebouncedClickListener {
            // The self and blocked checks run at tap time against the message bound last.
            if (!message.selfUser && !message.isBlocked) listener.onChatTextClick(ChatUserKey(message.userId, message.id))
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, listener: ChatItemClickListener) =
            ChatTextViewHolder(ItemChatTextBinding.inflate(inflater, parent, false), listener)
    }
}
