/*
 * Tells the ListAdapter in OptionsAdapter how to diff OptionsItem lists; items match by equality,
 * which for this data class compares all properties.
 */
package app.reportvideo

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.courseVideo.reportVideo.firebaseOptions.OptionsItem

class OptionDiffCallback : DiffUtil.ItemCallback<OptionsItem>() {
    override fun areItemsTheSame(oldItem: OptionsItem, newItem: OptionsItem): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: OptionsItem, newItem: OptionsItem): Boolean {
        return oldItem.checked && newItem.checked
    }
}
