/*
 * Holds a static professional-skills heading that needs no data. It has no bind method and does
 * not keep its binding after passing the root view to RecyclerView.ViewHolder.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.databinding.ProfessionalSkillsHeadingBinding

class ProfessionalSkillsHeadingHolder constructor(binding: ProfessionalSkillsHeadingBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object Factory {
        val layoutRes = R.layout.tb_select_professional_skills_heading

        /**
         * Inflates the heading layout through DataBindingUtil without attaching it to the parent.
         */
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): ProfessionalSkillsHeadingHolder {
            val binding: ProfessionalSkillsHeadingBinding =
                DataBindingUtil.inflate(
                    inflater,
                    layoutRes, viewGroup, false
                )
            return ProfessionalSkillsHeadingHolder(binding)
        }
    }
}
