/*
 * Renders one report option as a checkbox and reports the user ticking it by posting an
 * OptionsItem on the default EventBus; create inflates item_report_video_item through data
 * binding.
 */
package app.reportvideo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.courseVideo.reportVideo.firebaseOptions.OptionsItem
import de.greenrobot.event.EventBus
import reportbinding.ItemReportVideoItemBinding

class OptionViewHolder(private val binding: ItemReportVideoItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(options: OptionsItem) {
        binding.checkboxOption.text = options.option

        // The old listener is removed before isChecked is set, so restoring state on a recycled
        // holder does not fire the previous item's listener and post a stale event.
        binding.checkboxOption.setOnCheckedChangeListener(null)
        if (options.checked) {
            binding.checkboxOption.isChecked = options.checked
        } else {
            binding.checkboxOption.isChecked = false
        }

        binding.checkboxOption.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Only ticking posts an event, carrying a copy of the item with checked set to
                // true; unticking posts nothing, and the bound item itself is not changed.
                EventBus.getDefault().post(options.copy(checked = isChecked))
            }
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): OptionViewHolder {
            return OptionViewHolder(
                DataBindingUtil.inflate(
                    inflater,
                    R.layout.item_report_video_item,
                    viewGroup,
                    false
                )
            )
        }
    }
}
