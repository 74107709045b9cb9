/*
 * Shows a "what is covered" heading and a group of skill chips under it. `bind` sets the heading
 * from a string resource and passes the skill list to `showLearnSkills`. That method clears the
 * group, hides it for a null or empty list, and otherwise inflates one chip per skill and sets the
 * group's height.
 */
package app.select.holders

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.dornerio.tbapp.models.velviRa.CourseWhatIsCoveredTitleItem
import com.dornerio.tbapp.select.R
import bindings.SkillCourseTitleBinding
import utils.DimensionUtils

class SkillCourseTitleViewHolder(val binding: SkillCourseTitleBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object Factory {
        val layoutRes = R.layout.item_skill_course_what_is_covered_title

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): SkillCourseTitleViewHolder {
            val binding: SkillCourseTitleBinding = DataBindingUtil.inflate(
                inflater, layoutRes, viewGroup, false
            )
            return SkillCourseTitleViewHolder(binding)
        }
    }

    /**
     * Inflates the chip with no parent, so it receives its layout params only when `addView`
     * places it in the group. Both the text and the tag are set to the skill name.
     */
    private fun createChip(name: String): Chip {
        val inflater: LayoutInflater =
            itemView.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val chip: Chip = inflater.inflate(R.layout.item_learn_skill_chip, null) as Chip
        chip.text = name
        chip.tag = name
        return chip
    }

    /**
     * Read once at construction, before any `bind` changes it, so the layout's declared height can
     * be restored later.
     */
    private val defaultChipGroupHeight: Int = binding.flLearnSkillChipGroup.layoutParams.height

    private fun showLearnSkills(learnSkill: List<String>?) {
        // Clearing first keeps a rebind from adding new chips after the chips of a previous item.
        binding.flLearnSkillChipGroup.removeAllViews()

        if (learnSkill == null || learnSkill.isEmpty()) {
            binding.flLearnSkillChipGroup.visibility = View.GONE
        } else {
            binding.flLearnSkillChipGroup.visibility = View.VISIBLE
            for (skill in learnSkill) {
                val chip = createChip(skill)
                binding.flLearnSkillChipGroup.addView(chip)
            }

            // Dynamically resize Learn Skills Section according to number of skills
            if (learnSkill.size > 4){
                var height = DimensionUtils.dpToPx(100)
                Log.d("HEIGHT", ": ${height} in px")
                binding.flLearnSkillChipGroup.layoutParams.height = height
            } else {
                binding.flLearnSkillChipGroup.layoutParams.height = defaultChipGroupHeight
            }

        }
    }

    fun bind(item: CourseWhatIsCoveredTitleItem) {
        binding.tvWhatIsCoveredTitle.text = binding.root.context.getString(item.title)
        showLearnSkills(learnSkill = item.learnSkill)
    }

}
