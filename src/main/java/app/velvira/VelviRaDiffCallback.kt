package app.velvira

import androidx.recyclerview.widget.DiffUtil

import com.dornerio.tbapp.models.velviRa.VelviRaInfo

class VelviRaDiffCallback : DiffUtil.ItemCallback<Any>() {

    /**
     * Items are matched by title only, so two entries with the same title count as one item even
     * if their other fields differ.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is VelviRaInfo && newItem is VelviRaInfo) {
            oldItem.title == newItem.title
        } else {
            // Any pair where either side is not a VelviRaInfo is never treated as the same
            // item.
            false
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is VelviRaInfo && newItem is VelviRaInfo) {
            // Uses VelviRaInfo's equals, so content equality is whatever that class defines.
            oldItem == newItem
        } else {
            false
        }
    }

}
