/*
 * Tells DiffUtil how to compare Chat entries: both checks need matching _id, text, reported and
 * blocked states, and the content check also compares the deleted and hidden flags.
 */
package app.chat

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.ixbeVex.firebase.Chat

class ChatDiffCallback: DiffUtil.ItemCallback<Chat>() {

    override fun areContentsTheSame(oldItem: Chat, newItem: Chat): Boolean {
        return oldItem._id == newItem._id &&
                oldItem.text == newItem.text &&
                oldItem.isDeleted == newItem.isDeleted &&
                oldItem.isHidden == newItem.isHidden &&
                oldItem.isReported() == newItem.isReported() &&
                oldItem.isBlocked() == newItem.isBlocked()
    }

    /**
     * Because text is part of identity, an edited message counts as a different item, removed and
     * inserted rather than changed in place.
     */
    override fun areItemsTheSame(oldItem: Chat, newItem: Chat): Boolean {
        return oldItem._id == newItem._id &&
                oldItem.text == newItem.text &&
                oldItem.isReported() == newItem.isReported() &&
                oldItem.isBlocked() == newItem.isBlocked()
    }
}
