/*
 * Binds one emoji choice in a picker. It loads the emoji image when a url exists and reports a
 * debounced tap on that emoji to the ChatItemClickListener.
 */
package app.livechat2

import androidx.recyclerview.widget.RecyclerView
import app.common.setDebouncedClick
import app.livechat.binding.EmojiItemBinding
import chat.replay.ChatItemClickListener
import com.dornerio.tbapp.models.emoji.Emoji
import app.common.ImageLoader

class EmojiViewHolder(private val binding: EmojiItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(emoji: Emoji, liveChatItemClickListener: ChatItemClickListener) {
        // A null url starts no load, so a recycled view keeps its previous image.
        emoji.url?.let {
            ImageLoader.loadImage(binding.emojiIv,it)
        }
        binding.emojiIv.setDebouncedClick {
            liveChatItemClickListener.onEmojiClick(emoji)
        }
    }
}
