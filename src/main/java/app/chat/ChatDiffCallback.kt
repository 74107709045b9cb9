package app.chat

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.ixbeVex.firebase.Chat

class ChatDiffCallback: DiffUtil.ItemCallback<Chat>() {

    /**
     * Compares the same fields as areItemsTheSame plus the deleted and hidden flags.
     */
    override fun areContentsTheSame(obj: Chat, obj1: Chat): Boolean {
        return obj._id == obj1._id &&
                obj.text == obj1.text &&
                obj.isDeleted == obj1.isDeleted &&
                obj.isHidden == obj1.isHidden &&
                obj.isReported() == obj1.isReported() &&
                obj.isBlocked() == obj1.isBlocked()
    }

    /**
     * Text and the reported and blocked flags are part of identity, so changing them makes a
     * different item, not a changed one.
     */
    override fun areItemsTheSame(obj: Chat, obj1: Chat): Boolean {
        return obj._id == obj1._id &&
                obj.text == obj1.text &&
                obj.isReported() == obj1.isReported() &&
                obj.isBlocked() == obj1.isBlocked()
    }
}
