/*
 * Binds a released video lesson row in three steps through ModuleRows: the title, metadata and
 * date views, then the download icon and progress, then the watch progress against the duration.
 */
package app.download

import androidx.databinding.DataBindingUtil
import com.dornerio.tbapp.R
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.VideoLessonItemViewType
import bindings.VideoLessonActiveBinding

/** A video lesson row that can be watched and downloaded. */
class VideoLessonActiveViewHolder(private val binding: VideoLessonActiveBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * downloadListener defaults to null and is handed to bindDownload as it is.
     */
    fun bind(listener: CourseDashboardListener, item: VideoLessonItemViewType, downloadListener: VideoDownloadClickListener? = null) {
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item)
        ModuleRows.bindDownload(binding.downloadIcon, binding.downloadProgress, item, downloadListener)
        ModuleRows.bindWatchProgress(binding.watchProgress, item.watchProgress, item.duration)
    }

    companion object {
        /**
         * The layout id given to the factory also serves as the view type, and the holder is
         * inflated from that same layout.
         */
        val factory = RowFactory(R.layout.purchased_course_item_video_lesson_active) { _, inflater, parent ->
            VideoLessonActiveViewHolder(DataBindingUtil.inflate(inflater, R.layout.purchased_course_item_video_lesson_active, parent, false))
        }
    }
}
