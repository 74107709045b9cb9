/*
 * Holds the heading row for a won pass in a reward list. The Factory inflates the pass layout
 * through data binding and hands its root view to RecyclerView.ViewHolder, which keeps it as
 * itemView.
 */
package app.scholarship.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.scholarshipTest.rewards.ScholarshipRewardWonHeading
import databinding.ScholarshipCoursePromotionTextPassBinding

/**
 * Only binding.root survives construction, through the superclass; the binding itself is not
 * stored as a property.
 */
class PassViewHolder(binding: ScholarshipCoursePromotionTextPassBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bindWonHeading(scholarshipRewardWonHeading: ScholarshipRewardWonHeading){
    }
    companion object Factory {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): PassViewHolder {
            // attachToRoot is false, leaving RecyclerView to attach the view when it lays out the
            // row.
            val binding = DataBindingUtil.inflate<ScholarshipCoursePromotionTextPassBinding>(
                inflater,
                R.layout.scholarship_course_promotion_text_pass, viewGroup ,false)
            return PassViewHolder(binding)
        }

    }

}
