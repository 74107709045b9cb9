/*
 * Hosts a horizontal list of professional skill cards inside one row of an outer list. create
 * passes the fragment manager and screen name in, and the holder hands them to its single
 * ProfessionalSkillsAdapter. bind attaches that adapter and submits the skill list.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ProfessionalSkillsAdapter
import com.dornerio.tbapp.models.tbSelect.professionalSkills.TBSelectProfessionalSkillsData
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.databinding.ItemTbselectProfessionalSkillsParentBinding

class ProfessionalSkillsParentHolder(
    private val binding: ItemTbselectProfessionalSkillsParentBinding,
    private val fm: FragmentManager,
    private val fromScreen: String
) : RecyclerView.ViewHolder(binding.root) {

    companion object Factory {

        private val layoutRes = R.layout.item_tbselect_professional_skills_parent

        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
            fragmentManager: FragmentManager,
            fromScreen: String
        ): ProfessionalSkillsParentHolder {
            val binding: ItemTbselectProfessionalSkillsParentBinding =
                DataBindingUtil.inflate(inflater, getLayoutRes(), viewGroup, false)
            return ProfessionalSkillsParentHolder(binding, fragmentManager, fromScreen)
        }

        fun getLayoutRes(): Int = layoutRes
    }

    /**
     * Built once per holder during construction, so every bind reuses the same adapter with the
     * same screen name.
     */
    private val adapter = ProfessionalSkillsAdapter(fm, fromScreen)

    fun bind(skillsData: TBSelectProfessionalSkillsData) {
        // A new layout manager is attached on every bind, so the row starts again from its first
        // card.
        binding.skillsRv.layoutManager =
            LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        binding.skillsRv.adapter = adapter
        adapter.submitList(skillsData.data)
    }

}
