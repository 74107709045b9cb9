/*
 * Tells DiffUtil which old and new items of the adapter's mixed list are the same entry, and
 * whether that entry needs rebinding. Instructor and Entity items match by id and VideoInfo items
 * by videoId. Their contents are then compared with equals. Pairs of different classes do not
 * match, apart from the Statistics case.
 */
package app.ixbevex.ui

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.ixbeVex.model.Entity
import com.dornerio.tbapp.models.ixbeVex.model.Instructor
import com.dornerio.tbapp.models.ixbeVex.model.Statistics
import com.dornerio.tbapp.models.ixbeVex.model.VideoInfo

class IxbeVexDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            // Only the old item's type is checked, so an old Statistics item counts as the same
            // entry with unchanged contents, whatever item now sits in its place.
            oldItem is Statistics -> {
                true
            }
            oldItem is Instructor && newItem is Instructor -> {
                oldItem.id == newItem.id
            }
            oldItem is Entity && newItem is Entity -> {
                oldItem.id == newItem.id
            }
            oldItem is VideoInfo && newItem is VideoInfo -> {
                oldItem.videoId == newItem.videoId
            }
            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is Statistics -> {
                true
            }
            oldItem is Instructor && newItem is Instructor -> {
                // Relies on Instructor's equals, so whether an edited instructor is rebound
                // depends on which fields that equals compares.
                oldItem == newItem
            }
            oldItem is Entity && newItem is Entity -> {
                // All fields are compared, so an Entity whose other fields change is rebound.
                oldItem == newItem
            }
            oldItem is VideoInfo && newItem is VideoInfo -> {
                oldItem == newItem
            }
            else -> false
        }
    }
}
