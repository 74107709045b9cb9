/*
 * Binds an unreleased video lesson row like the active one but with no download control: title,
 * metadata and date through ModuleRows, then watch progress against the item's duration.
 */
package app.download

import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.VideoLessonItemViewType
import bindings.VideoLessonInactiveBinding

/** A video lesson row not yet released. */
class VideoLessonInactiveViewHolder(private val binding: VideoLessonInactiveBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: CourseDashboardListener, item: VideoLessonItemViewType) {
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item)
        ModuleRows.bindWatchProgress(binding.watchProgress, item.watchProgress, item.duration)
    }
}
