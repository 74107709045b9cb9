/*
 * Displays one terms-and-conditions line as a RecyclerView row; TermsAdapter creates it through
 * the companion create and binds each String entry.
 */
package app.share

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.referral.R
import databinding.TermsItemBinding

class TermsItemViewHolder(private val binding: TermsItemBinding): RecyclerView.ViewHolder(binding.root) {

    fun bind(item: String) {
        binding.description.text = item
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup
        ): TermsItemViewHolder {
             // attachToRoot is false because the RecyclerView adds the row itself; the layout's
             // generated binding must be TermsItemBinding.
             val binding: TermsItemBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.item_details_terms_conditions_referral_card,
                viewGroup,
                false
            )
            return TermsItemViewHolder(binding)
        }
    }
}
