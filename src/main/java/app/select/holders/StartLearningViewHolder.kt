/*
 * Shows a single title row in a list. bind resolves the item's titleTbSelect, a string resource
 * id, into text for titleTv, and inflate builds the holder from the item_start_learning layout
 * without attaching it to the parent.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.viewType.StartLearningTitleView
import com.dornerio.tbapp.select.R
import bindings.PurchasedCourseSuggestedActivityItemBinding

class StartLearningViewHolder(
    private val binding: PurchasedCourseSuggestedActivityItemBinding
):RecyclerView.ViewHolder(binding.root) {
    fun bind(item: StartLearningTitleView){
        // getString takes a resource id, so titleTbSelect must name a string resource.
        binding.titleTv.text = binding.root.context.getString(item.titleTbSelect)
    }
    companion object {
        val LAYOUT_ID = R.layout.item_start_learning

        fun inflate(
            inflater: LayoutInflater,
            viewGroup: ViewGroup
        ): StartLearningViewHolder {
            val binding = DataBindingUtil.inflate<PurchasedCourseSuggestedActivityItemBinding>(
                inflater,
                LAYOUT_ID,
                viewGroup,
                false
            )
            return StartLearningViewHolder(
                binding = binding
            )
        }
    }
}
