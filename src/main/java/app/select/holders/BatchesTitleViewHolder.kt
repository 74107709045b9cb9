/*
 * Shows a fixed heading above the batch cards. The binding is inflated by the caller and passed
 * in.
 */
package app.select.holders

import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.viewType.OurPreviousSuccessfulBatchesTitleView
import com.dornerio.tbapp.select.R
import databinding.BatchTitleBinding

/** Heading above the cards of a course's previous successful batches. */
class BatchesTitleViewHolder(val binding: BatchTitleBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: OurPreviousSuccessfulBatchesTitleView) {
        // The text always comes from the string resource, whatever item is bound.
        binding.batchesTitle.text = itemView.context.getString(R.string.our_previous_successful_batches)
    }

    companion object {
        val layoutRes = R.layout.item_our_previous_successful_batches_title_section
    }
}
