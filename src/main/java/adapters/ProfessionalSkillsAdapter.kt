/*
 * Shows professional skill entries in a RecyclerView, building every row as a
 * ProfessionalSkillsHorizontalHolder that receives the FragmentManager and the fromScreen label
 * given to the adapter. Diffing goes through ProfessionalSkillsDiffCallback.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.select.holders.ProfessionalSkillsHorizontalHolder

import com.dornerio.tbapp.models.tbSelect.professionalSkills.TbSelectProfessionalSkills
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.FeatureDetails

class ProfessionalSkillsAdapter(private val fm: FragmentManager, private val fromScreen: String) : ListAdapter<Any, RecyclerView.ViewHolder>(ProfessionalSkillsDiffCallback())  {

    /**
     * FeatureDetails items map to the holder's layout resource; everything else yields 0.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val item = getItem(position) as Any
        return when (item) {
            is FeatureDetails -> ProfessionalSkillsHorizontalHolder.getLayoutRes()
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder and the item are cast without checks, so each item must be a
        // TbSelectProfessionalSkills or a ClassCastException is thrown.
        val item = getItem(position)
        (holder as ProfessionalSkillsHorizontalHolder).bind(item as TbSelectProfessionalSkills)
    }

    /**
     * The viewType is ignored, so one holder kind serves all rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ProfessionalSkillsHorizontalHolder.create(
            inflater,
            parent,
            fm,
            fromScreen
        )
    }
}
