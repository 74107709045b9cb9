/*
 * Binds the current doubt class row: texts, dimming and tap come from ModuleRows, then the
 * download icon and its progress.
 */
package app.download

import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.DoubtClassItemViewType
import modulebinding.CurrentDoubtClassBinding

/** The doubt class row the student is at now, highlighted. */
class CurrentDoubtClassViewHolder(private val binding: CurrentDoubtClassBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: CourseDashboardListener, item: DoubtClassItemViewType, downloadListener: VideoDownloadClickListener?) {
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item)
        // With a null downloadListener or an inactive item, both the icon and the progress bar are
        // hidden.
        ModuleRows.bindDownload(binding.downloadIcon, binding.downloadProgress, item, downloadListener)
    }
}
