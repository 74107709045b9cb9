/*
 * Renders replayed chat messages in a RecyclerView, choosing one of three holders for each item
 * from its message type. getItemViewType maps each ReplayMessage to a text, emoji or doubt type.
 * onCreateViewHolder builds the matching holder and hands it the shared click listener.
 * onBindViewHolder casts the item back to ReplayMessage and calls that holder's bindReplay.
 */
package chat.replay

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.livechat.binding.ItemChatDoubtViewBinding
import app.livechat.binding.ItemChatEmojiBinding
import app.livechat2.ChatDoubtViewHolder
import app.livechat2.ChatItemViewHolder
import com.dornerio.tbapp.livechat_module.R
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.ReplayMessage
import diffcallbacks.ReplayMessageDiffCallback
import viewholders.ChatTextViewHolder

class ReplayChatAdapter(private val itemClickListener: ChatItemClickListener) :
    ListAdapter<Any, RecyclerView.ViewHolder>(ReplayMessageDiffCallback()) {
        /**
         * Plain text is the fallback type 0, while emoji and doubt use 3 and 4.
         */
        private var textViewType = 0
        private val emojiViewType = 3
        private val doubtViewType = 4

        override fun getItemViewType(position: Int): Int {
            super.getItemViewType(position)
            // Items that are not ReplayMessage get -1, so only ReplayMessage items receive the 0,
            // 3 or 4 types that create holders.
            return if (position < 0 || getItem(position) !is ReplayMessage) {
                -1
            } else {
                val chatItem = getItem(position) as ReplayMessage
                // A type needs its payload. An emoji message with a null emojiId, or a
                // "type_doubt" message with null text, falls back to type 0 and is shown as text.
                if (chatItem.msgType == "type_emoji" && chatItem.emojiId != null) {
                    emojiViewType
                } else if (chatItem.msgType == "type_doubt" && chatItem.text != null) {
                    doubtViewType
                } else {
                    textViewType
                }
            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return if (viewType == textViewType) {
                ChatTextViewHolder.create(layoutInflater, parent, itemClickListener)
            } else if (viewType == emojiViewType) {
                // attachToRoot is false because RecyclerView attaches the item view itself.
                val binding: ItemChatEmojiBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    R.layout.item_chat_emoji,
                    parent,
                    false
                )

                // Emoji messages use ChatItemViewHolder, while doubts get their own holder below.
                ChatItemViewHolder(binding, itemClickListener)

            } else if (viewType == doubtViewType) {
                val binding: ItemChatDoubtViewBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    R.layout.item_chat_doubt_view,
                    parent,
                    false
                )
                ChatDoubtViewHolder(binding, itemClickListener)

            } else null!!
        }


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val chatItem = getItem(position)
            // Dispatches on the holder's class rather than the view type. Each cast to
            // ReplayMessage holds because getItemViewType returns a holder-creating type only for
            // ReplayMessage items.
            when (holder) {
                is ChatTextViewHolder -> {
                    holder.bindReplay(chatItem as ReplayMessage)
                }
                is ChatDoubtViewHolder -> {
                    holder.bindReplay(chatItem as ReplayMessage)
                }
                is ChatItemViewHolder -> {
                    holder.bindReplay(chatItem as ReplayMessage)
                }
            }


        }


    }
