package app.filters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.solutions.attemptStatusFilter.AttemptStatusFilterItem
import com.dornerio.tbapp.test.R
import reattempt.question.ReAttemptQuestionsSharedViewModel
import databinding.ItemAttemptFilterBinding

class FilterViewHolder(private val binding: ItemAttemptFilterBinding): RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): FilterViewHolder {
            val binding = DataBindingUtil.inflate<ItemAttemptFilterBinding>(inflater, R.layout.item_attempt_filter, viewGroup, false)
            return FilterViewHolder(binding)
        }
    }

    /**
     * The check state is set before this item's listener is attached, so the initial state is not
     * sent through it. The listener of any earlier item is cleared first, and both true and false
     * states are written here.
     */
    fun bind(attemptStatusFilterItem: AttemptStatusFilterItem, reAttemptQuestionsSharedViewModel: ReAttemptQuestionsSharedViewModel) {
        binding.filterCheckBox.setOnCheckedChangeListener(null)
        binding.filterCheckBox.isChecked = attemptStatusFilterItem.isChecked
        bindListeners(attemptStatusFilterItem, reAttemptQuestionsSharedViewModel)
        // filterNameToShowInt is a string resource id, resolved against the row's context.
        binding.filterCheckBox.text = itemView.context.getString(attemptStatusFilterItem.filterNameToShowInt)
        // Only the last row hides its divider; every other row shows it.
        if(attemptStatusFilterItem.isLastItem){
            binding.divider.visibility = View.GONE
        } else {
            binding.divider.visibility = View.VISIBLE
        }
    }

    private fun bindListeners(attemptStatusFilterItem: AttemptStatusFilterItem, reAttemptQuestionsSharedViewModel: ReAttemptQuestionsSharedViewModel) {
        // Both the checked and the unchecked state are passed to toggleFilter.
        binding.filterCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                reAttemptQuestionsSharedViewModel.toggleAttemptStatusFilter(attemptStatusFilterItem, isChecked)
            } else {
                reAttemptQuestionsSharedViewModel.toggleAttemptStatusFilter(attemptStatusFilterItem, isChecked)
            }
        }
    }
}
