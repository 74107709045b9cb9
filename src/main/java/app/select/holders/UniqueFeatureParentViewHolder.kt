/*
 * Hosts a horizontal row of unique features inside a list item. One UniqueFeaturesAdapter is
 * created per holder with the FragmentManager and reused for every bind. bind attaches it to
 * featureRv with a horizontal LinearLayoutManager, then submits either the skill list or the
 * regular list.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.TBSelectUniqueFeaturesData
import com.dornerio.tbapp.select.R
import adapters.UniqueFeaturesAdapter
import bindings.ItemTbselectUniqueFeatureParentBinding

class UniqueFeatureParentViewHolder(
    private val binding: ItemTbselectUniqueFeatureParentBinding,
    private val fm: FragmentManager
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Lives as long as the holder, so a recycled row keeps the same adapter and only its list
     * changes.
     */
    private val featureAdapter = UniqueFeaturesAdapter(fm)

    fun bind(uniqueFeature: TBSelectUniqueFeaturesData, isSkill: Boolean = false) {
        binding.apply {
            // A new horizontal LinearLayoutManager is assigned on every bind.
            featureRv.layoutManager =
                LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
            featureRv.adapter = featureAdapter
        }
        // isSkill defaults to false, so callers that omit it get uniqueFeature.data.
        if (isSkill) {
            featureAdapter.submitList(uniqueFeature.skillData)
        } else {
            featureAdapter.submitList(uniqueFeature.data)
        }
    }

    companion object {
        val LAYOUT_ID = R.layout.item_tbselect_unique_feature_parent

        fun inflate(
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
            fragmentManager: FragmentManager
        ): UniqueFeatureParentViewHolder {
            val binding = DataBindingUtil.inflate<ItemTbselectUniqueFeatureParentBinding>(
                inflater,
                LAYOUT_ID,
                viewGroup,
                false
            )
            return UniqueFeatureParentViewHolder(
                binding = binding,
                fm = fragmentManager
            )
        }
    }
}
