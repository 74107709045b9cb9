/*
 * Shows one section's summary row in the expanded drawer list: its name, the marked, attempted and
 * unattempted texts, and a progress value. The companion inflates the fixed layout and wraps it in
 * a holder.
 */
package test.drawer.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.asm.customClasses.ExpandedNavItemData
import com.dornerio.tbapp.test.R
import com.dornerio.tbapp.test.databinding.ItemDrawerExpandedLayoutBinding

class ExpandedNavViewHolder(
        private val binding: ItemDrawerExpandedLayoutBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Every field is overwritten on each call, so a recycled holder keeps nothing from the item it
     * showed before.
     */
    fun bind(item: ExpandedNavItemData) {
        binding.sectionName.text = item.sectionName
        binding.markedQuestions.text = item.markedQuestions
        binding.attemptedQuestions.text = item.attemptedQuestions
        binding.unattemptedQuestions.text = item.unattemptedQuestions
        binding.sectionProgress.progress = item.sectionProgress
    }

    companion object {
        /**
         * Inflates without attaching, leaving RecyclerView to add the row, and uses the same
         * layout id that getLayoutRes returns.
         */
        fun inflate(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ExpandedNavViewHolder {
            val binding: ItemDrawerExpandedLayoutBinding =
                DataBindingUtil.inflate(
                layoutInflater, getLayoutRes(), viewGroup, false
            )
            return ExpandedNavViewHolder(binding)
        }
        
        /**
         * Returns the expanded-row layout id, which inflate also uses, so both always refer to the
         * same layout.
         */
        fun getLayoutRes(): Int = layout

        private val layout = R.layout.item_drawer_expanded_layout
    }
}
