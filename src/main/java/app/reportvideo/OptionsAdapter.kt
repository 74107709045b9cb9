/*
 * Lists OptionsItem values with a single view type, one OptionViewHolder per row, diffed by
 * OptionDiffCallback when a new list is submitted.
 */
package app.reportvideo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.dornerio.tbapp.models.courseVideo.reportVideo.firebaseOptions.OptionsItem

class OptionsAdapter : ListAdapter<OptionsItem, OptionViewHolder>(OptionDiffCallback()) {
    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val item = getItem(position)
        // The !! asserts the item is non-null, so a null entry in the submitted list throws here.
        holder.bind(item!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return OptionViewHolder.create(layoutInflater, parent)
    }
}
