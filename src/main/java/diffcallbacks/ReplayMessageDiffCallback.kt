package diffcallbacks

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.ReplayMessage

/** Replay chat rows: the same message id is the same row; its text and flags are its contents. */
class ReplayMessageDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        if (oldItem is ReplayMessage && newItem is ReplayMessage) oldItem.id == newItem.id else oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
        if (oldItem is ReplayMessage && newItem is ReplayMessage)
            oldItem.text == newItem.text && oldItem.isBlocked == newItem.isBlocked && oldItem.isReported == newItem.isReported
        else oldItem == newItem
}
