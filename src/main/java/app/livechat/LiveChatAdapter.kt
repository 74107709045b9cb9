/*
 * Displays a live chat stream of Chat items in one of four row layouts. Submitted lists are diffed
 * by ChatDiffCallback. getItemViewType sorts each item into a type by role and message type, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then picks the bind
 * call by the holder's class and passes the item and the shared ChatsRepo. The click listener
 * reaches emoji and doubt holders when they are created and unknown-type holders at bind time.
 * Admin holders get none.
 */
package app.livechat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatDiffCallback
import app.livechat.binding.ChatDoubtItemBinding
import app.livechat.binding.ChatItemBinding2
import app.livechat.binding.ChatTextItemBinding
import app.livechat.binding.ItemChatTextBinding
import app.livechat2.ChatDoubtViewHolder
import app.livechat2.ChatItemViewHolder
import app.livechat2.ChatTextViewHolder
import app.livechat2.LiveChatViewHolder
import chat.replay.ChatItemClickListener
import com.dornerio.tbapp.livechat_module.R
import com.dornerio.tbapp.models.ixbeVex.firebase.Chat
import com.dornerio.tbapp.repo.repositories.ChatsRepo

class LiveChatAdapter(
        private var chatsRepo: ChatsRepo,
        private val liveChatItemClickListener: ChatItemClickListener
) : ListAdapter<Chat, RecyclerView.ViewHolder>(
        ChatDiffCallback()
) {

    /**
     * These view-type ids are returned by getItemViewType and matched in the when of
     * onCreateViewHolder, so both must use the same values.
     */
    private var unknownType = 0
    private val adminType = 1
    private val emojiType = 3
    private val doubtType = 4

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val item = getItem(position)
        if (item != null) {
            // The role check ignores case, so "Admin" or "ADMIN" both give adminType. Example: a
            // participant item with msgType "type_emoji" but a null emoID falls through to
            // unknownType and is shown with the plain text layout.
            if (item.role == null) {
                return unknownType
            } else if (item.role.equals("admin", true)) {
                return adminType
            } else if (item.role.equals("participant", true)) {
                // Unlike role, msgType is compared exactly and is case-sensitive.
                if (item.msgType == "type_emoji" && item.emoID != null) {
                    return emojiType
                } else if (item.msgType == "type_doubt" && item.text != null) {
                    return doubtType
                }
                return unknownType
            }
        }
        // Reached for a null item or any role other than admin or participant; shown as unknownType.
        return unknownType
    }

    /**
     * The bind call is chosen by holder class, not by view type, so each holder class must match
     * the one created for its view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if(holder is LiveChatViewHolder){
            holder.bind(holder.itemView.context, chatsRepo, item, liveChatItemClickListener)
        } else if (holder is ChatTextViewHolder){
            holder.bind(holder.itemView.context, chatsRepo, item)
        } else if (holder is ChatItemViewHolder){
            holder.bind(chatsRepo, item)
        } else if (holder is ChatDoubtViewHolder){
            holder.bind(holder.itemView.context, chatsRepo, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        lateinit var viewHolder : RecyclerView.ViewHolder
        // Only the four types from getItemViewType reach this when. Each branch assigns
        // viewHolder, which the lateinit declaration needs before the return reads it.
        when (viewType) {
            unknownType -> {
                val unknownTypeBinding : ItemChatTextBinding =
                        DataBindingUtil.inflate(
                        inflater,
                                R.layout.item_chat_text,
                        parent,
                        false
                )
                // unknownType rows use the item_chat_text layout, and their listener is supplied
                // later in bind.
                viewHolder = LiveChatViewHolder(unknownTypeBinding)
            }

            adminType -> {
                val adminTypeBinding: ChatTextItemBinding? =
                        DataBindingUtil.inflate(
                        inflater,
                                R.layout.item_chat_admin_text,
                        parent,
                        false
                )
                viewHolder = ChatTextViewHolder(adminTypeBinding!!)
            }

            emojiType -> {
                val emojiTypeBinding: ChatItemBinding2? =
                        DataBindingUtil.inflate(
                        inflater,
                                R.layout.item_chat_emoji,
                        parent,
                        false
                )
                viewHolder = ChatItemViewHolder(emojiTypeBinding!!, liveChatItemClickListener)
            }

            doubtType -> {
                val doubtTypeBinding: ChatDoubtItemBinding =
                        DataBindingUtil.inflate(
                                inflater,
                                R.layout.item_chat_doubt_view,
                                parent,
                                false
                        )
                viewHolder = ChatDoubtViewHolder(doubtTypeBinding, liveChatItemClickListener)

            }

        }

        return viewHolder

    }
}
