/*
 * Renders one filter row and toggles it on tap. bind sets the title, icon and checkbox from the
 * FilterData, then installs a click listener that flips the checkbox, copies the new state into
 * filter.selected and adds or removes the filter in the shared view model's filterMap, keyed by
 * questionState.
 */
package cytano.drawer

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.galteno.CytaNoViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.practice.models.FilterData
import app.databinding.FilterItemBinding

class FilterViewHolder(context: Context, val binding: FilterItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * The icon is picked by comparing the title with localized strings, so titles must match those
     * resources exactly; a title matching none keeps whatever drawable the recycled view already
     * showed.
     */
    private fun bindIcon(data: FilterData) {
        binding.filterTitle.text = data.title
        if (data.title == binding.filterIcon.resources.getString(R.string.saved)) {
            binding.filterIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context,
                R.drawable.ic_bookmark_vault_blue))
        } else if (data.title == binding.filterIcon.resources.getString(R.string.unattempted)
        ) {
            binding.filterIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context,
                R.drawable.bg_grey_rounded_button))
        } else if (data.title == binding.filterIcon.resources.getString(R.string.incorrect)
        ) {
            binding.filterIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context,
                R.drawable.bg_round_corner_red))
        } else if (data.title == binding.filterIcon.resources.getString(R.string.partially_correct)
        ) {
            binding.filterIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context,
                R.drawable.bg_round_corner_yellow))
        } else if (data.title == binding.filterIcon.resources.getString(R.string.correct)
        ) {
            binding.filterIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context,
                R.drawable.bg_round_corner_green))
        }
    }

    fun bind(viewModel: CytaNoViewModel, filter: FilterData) {
        bindIcon(filter)
        binding.filterCheckBox.isChecked = filter.selected
        itemView.setOnClickListener {
            binding.filterCheckBox.isChecked = !binding.filterCheckBox.isChecked
            filter.selected = binding.filterCheckBox.isChecked
            // The map entry follows the key's presence, not the checkbox, so map and checkbox
            // agree only while filterMap holds exactly the filters whose selected flag is true.
            if (viewModel.filterMap.containsKey(filter.questionState)) {
                viewModel.filterMap.remove(filter.questionState)
            } else {
                viewModel.filterMap[filter.questionState] = filter
            }
        }
    }
}
