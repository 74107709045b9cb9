/*
 * Binds one Subsection row. It sets the title, and when the row's sSSNo equals the selected serial
 * number it tints the title dodger_blue and shows the indicator. Taps are forwarded, debounced, to
 * the listener. The title colors and indicator visibility from the freshly inflated layout are
 * captured once, so a recycled holder can restore them.
 */
package app.syvivik

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.instructions.Subsection
import com.dornerio.tbapp.test.R
import databinding.SubsectionItemBinding
import app.common.setDebouncedClickListener

class SubsectionViewHolder(private val binding: SubsectionItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Read before any bind changes them; without this a recycled row that was highlighted before
     * would keep its blue text.
     */
    private val defaultTitleColors = binding.subsectionTitle.textColors
    private val defaultIndicatorVisibility = binding.selectedIndicator.visibility

    companion object ViewHolderFactory {
        /**
         * Also serves as the adapter's view type.
         */
        val layoutRes = R.layout.item_choose_section_item

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): SubsectionViewHolder {
            val binding: SubsectionItemBinding =
                DataBindingUtil.inflate(inflater, layoutRes, viewGroup, false)
            return SubsectionViewHolder(binding)
        }
    }

    fun bind(
        subsection: Subsection,
        selectedSerialNumber: Int,
        clickListener: SubsectionClickListener
    ) {
        binding.subsectionTitle.text = subsection.title
        // The null check stops a missing sSSNo from matching, so only rows with that exact number
        // are highlighted.
        if (subsection.sSSNo != null && subsection.sSSNo == selectedSerialNumber) {
            binding.subsectionTitle.setTextColor(
                ContextCompat.getColor(itemView.context, com.dornerio.tbapp.resource_module.R.color.dodger_blue)
            )
            binding.selectedIndicator.visibility = View.VISIBLE
        } else {
            binding.subsectionTitle.setTextColor(defaultTitleColors)
            binding.selectedIndicator.visibility = defaultIndicatorVisibility
        }
        // Replaces the listener on each bind, so a recycled row reports its current subsection
        // rather than an old one.
        binding.chooseSubSection.setDebouncedClickListener {
            clickListener.onSubsectionClick(subsection)
        }
    }
}
