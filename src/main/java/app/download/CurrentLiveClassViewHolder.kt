/*
 * Binds the current live class row through ModuleRows, first the texts and tap, then the download
 * controls.
 */
package app.download

import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LiveClassItemViewType
import modulebinding.CurrentLiveClassBinding

/** The live class row the student is at now, highlighted. */
class CurrentLiveClassViewHolder(private val binding: CurrentLiveClassBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: CourseDashboardListener, item: LiveClassItemViewType, downloadListener: VideoDownloadClickListener?) {
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item)
        // The progress bar shows only while the download state is downloading.
        ModuleRows.bindDownload(binding.downloadIcon, binding.downloadProgress, item, downloadListener)
    }
}
