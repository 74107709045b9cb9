/*
 * Shows current progress against a required benchmark with a percent label, a sentence naming the
 * required percent, a progress bar and a guideline placed at the required fraction.
 */
package com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.bindings.SkillCoursesProgressBinding
import com.dornerio.tbapp.models.selvoLia.skillCourses.SkillCoursesProgressItem

class SkillCoursesProgressViewHolder(
    val context: Context,
    val binding: SkillCoursesProgressBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(skillCoursesProgressItem : SkillCoursesProgressItem) {
        // For example, a currentProgress of 40 shows "40%".
        binding.progressText.text = skillCoursesProgressItem.currentProgress.toString() + "%"
        binding.refLabel.text =  "Complete at least ${skillCoursesProgressItem.progressRequired} % to attempt the certification test"
        // toFloat comes before the division to avoid integer division; a progressRequired of 60
        // gives 0.6f and places the guideline 60% along its parent.
        binding.benchmarkGuideline.setGuidelinePercent(skillCoursesProgressItem.progressRequired.toFloat()/100)
        binding.progressBar.progress = skillCoursesProgressItem.currentProgress

    }

}
