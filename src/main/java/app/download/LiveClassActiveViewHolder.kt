/*
 * Binds a live class row that can be watched, using ModuleRows' shared texts, dimming, tap and
 * download controls.
 */
package app.download

import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LiveClassItemViewType
import bindings.LiveClassActiveBinding

/** A live class row that can be watched, live or recorded, and downloaded. */
class LiveClassActiveViewHolder(private val binding: LiveClassActiveBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * showDate defaults to false here, so a row hides its date unless the caller passes true.
     */
    fun bind(listener: CourseDashboardListener, item: LiveClassItemViewType, downloadListener: VideoDownloadClickListener?, showDate: Boolean = false) {
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item, showDate)
        ModuleRows.bindDownload(binding.downloadIcon, binding.downloadProgress, item, downloadListener)
    }
}
