/*
 * Shows a list mixing TBSelectUniqueFeatures and TBSkillUniqueFeatures, each in its own holder
 * that receives the fragment manager. getItemViewType turns the item class into a layout id, and
 * onCreateViewHolder builds the holder for that id. onBindViewHolder then casts the item to the
 * type its holder expects. UniqueFeaturesDiffCallback matches items by class, so two items of one
 * class count as the same row and are rebound when they differ.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.TBSelectUniqueFeatures
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.TBSkillUniqueFeatures
import app.select.holders.SkillUniqueFeatureViewHolder
import app.select.holders.UniqueFeatureViewHolder

class UniqueFeaturesAdapter(private val fragmentManager: FragmentManager) : ListAdapter<Any, RecyclerView.ViewHolder>(
    UniqueFeaturesDiffCallback()
) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The holder's class follows from the item class chosen in getItemViewType, so each cast
        // below matches its holder.
        if (holder is UniqueFeatureViewHolder) {
            item as TBSelectUniqueFeatures
            holder.bindFeature(item)
        } else if (holder is SkillUniqueFeatureViewHolder) {
            item as TBSkillUniqueFeatures
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            UniqueFeatureViewHolder.getLayoutRes() -> UniqueFeatureViewHolder.create(
                inflater,
                parent,
                fragmentManager
            )
            SkillUniqueFeatureViewHolder.LAYOUT_ID -> SkillUniqueFeatureViewHolder.inflate(
                inflater,
                parent,
                fragmentManager
            )
            else -> null
        }!!
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val item  = getItem(position)
        // Any other item gets 0, which has no branch in onCreateViewHolder, so the !! there
        // throws.
        return when(item){
            is TBSelectUniqueFeatures -> UniqueFeatureViewHolder.getLayoutRes()
            is TBSkillUniqueFeatures -> SkillUniqueFeatureViewHolder.LAYOUT_ID
            else -> 0
        }
    }
}
