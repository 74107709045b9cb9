/*
 * A RecyclerView adapter that shows a fixed list of emoji. Each entry gets one item_emoji row
 * inflated through data binding, and each holder is bound with its emoji and the shared click
 * listener.
 */
package app.livechat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.livechat.binding.EmojiItemBinding
import app.livechat2.EmojiViewHolder
import chat.replay.ChatItemClickListener
import com.dornerio.tbapp.livechat_module.R
import com.dornerio.tbapp.models.emoji.Emoji

class EmojiAdapter(private val emojiList: List<Emoji>,
                   private val liveChatItemClickListener: ChatItemClickListener)
    : RecyclerView.Adapter<EmojiViewHolder>() {
    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        // Position indexes emojiList directly, and the item count is that list's size, so the two
        // always agree.
        holder.bind(emojiList[position], liveChatItemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        val emojiItemBinding: EmojiItemBinding =
                DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                        R.layout.item_emoji,
                parent,
                false
        )
        return EmojiViewHolder(emojiItemBinding)
    }

    override fun getItemCount() = emojiList.size
}
