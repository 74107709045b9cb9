/*
 * Renders one terms-and-conditions line as a bulleted text row, inflated by create and filled by
 * bind.
 */
package payment.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.payment.R
import com.dornerio.tbapp.payment.databinding.ItemTermsAndConditionDetailsBinding

class TermsViewHolder(private val binding: ItemTermsAndConditionDetailsBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Prefixes a bullet and appends a newline, so "No refunds" shows as "• No refunds" followed by
     * an empty line that spaces consecutive rows apart.
     */
    fun bind(item: String) {
        binding.termTv.text = "\u2022 ${item}\n"
    }

    companion object {
        val layoutId: Int = R.layout.item_terms_and_condition_details

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): TermsViewHolder {
            val binding =
                DataBindingUtil.inflate<ItemTermsAndConditionDetailsBinding>(
                    inflater, layoutId, viewGroup, false
                )
            return TermsViewHolder(binding)
        }
    }
}
