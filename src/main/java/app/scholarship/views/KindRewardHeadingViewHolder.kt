/*
 * Shows the heading row for a won reward of one kind inside a RecyclerView. The Factory inflates
 * the row's layout into a data binding, and bindKindHeading writes the reward name into a
 * localized string.
 */
package app.scholarship.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.scholarshipTest.rewards.ScholarshipKindRewardHeading
import databinding.ScholarshipCoursePromotionTextKindBinding

class KindRewardHeadingViewHolder(private val binding: ScholarshipCoursePromotionTextKindBinding) :
    RecyclerView.ViewHolder(binding.root) {
        fun bindKindHeading(scholarshipKindRewardHeading: ScholarshipKindRewardHeading){
            // The {rewardName} placeholder in the string resource is replaced by kindWon, so a
            // template such as "You won {rewardName}" with kindWon "Gold" becomes "You won Gold".
            binding.rewardWonText.text = itemView.context.getString(R.string.you_won).replace(
                "{rewardName}",
                scholarshipKindRewardHeading.kindWon
            )
        }
    companion object Factory {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): KindRewardHeadingViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself. The parent is
            // still passed so the layout's params resolve against it.
            val binding = DataBindingUtil.inflate<ScholarshipCoursePromotionTextKindBinding>(
                inflater,
                R.layout.scholarship_course_promotion_text_kind, viewGroup ,false)
            return KindRewardHeadingViewHolder(binding)
        }

    }
}
