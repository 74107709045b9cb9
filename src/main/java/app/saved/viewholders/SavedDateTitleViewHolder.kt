/*
 * Renders one header row of the saved-items list. The factory inflates the data-bound row layout
 * without attaching it to the parent. bind then fills the single date text view with either the
 * raw string or a resolved string resource.
 */
package app.saved.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.savedItems.SavedItemDateTitle
import com.dornerio.tbapp.saved_module.R
import com.dornerio.tbapp.saved_module.databinding.ItemSavedItemDateTitleBinding

class SavedDateTitleViewHolder(private val binding: ItemSavedItemDateTitleBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object Factory {
        @get:LayoutRes
        val layoutId = R.layout.item_saved_item_date_title

        fun create(inflater: LayoutInflater, parent: ViewGroup): SavedDateTitleViewHolder {
            val binding = DataBindingUtil.inflate<ItemSavedItemDateTitleBinding>(inflater, layoutId, parent, false)
            return SavedDateTitleViewHolder(binding)
        }
    }

    fun bind(savedSubjectQuestionDate: SavedItemDateTitle) {

        // If isDate is false, toInt throws NumberFormatException when date is not a whole number,
        // and getString throws Resources.NotFoundException when the number is not a string
        // resource.
        if (savedSubjectQuestionDate.isDate) {
            binding.date.text = savedSubjectQuestionDate.date
        } else {
            // When not a date, the field holds a string resource id
            binding.date.text = itemView.context.getString(savedSubjectQuestionDate.date.toInt())
        }
    }
}
