/*
 * Binds a doubt class row that can be watched, with ModuleRows' texts and tap plus the download
 * button.
 */
package app.download

import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.DoubtClassItemViewType
import bindings.DoubtClassActiveBinding

/** A doubt class row that can be watched and downloaded. */
class DoubtClassActiveViewHolder(private val binding: DoubtClassActiveBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * showDate defaults to false here, unlike ModuleRows' default of true, so the date stays
     * hidden unless the caller asks for it.
     */
    fun bind(listener: CourseDashboardListener, item: DoubtClassItemViewType, downloadListener: VideoDownloadClickListener?, showDate: Boolean = false) {
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item, showDate)
        ModuleRows.bindDownload(binding.downloadIcon, binding.downloadProgress, item, downloadListener)
    }
}
