/*
 * Binds a section header row in a RecyclerView, with a title read from a string resource id and
 * either a new badge or a view-all button that opens PririRiaActivity. Callers build it through
 * create, then call bind for each position.
 */
package enrolled.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.testSeries.PririRiaActivity
import com.dornerio.tbapp.models.testSeries.explore.EnrolledExamsSectionTitleViewAllViewType
import databinding.ItemEnrolledExamsTitleBinding

class EnrolledExamTitleViewHolder(
    val binding: ItemEnrolledExamsTitleBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(sectionTitle: EnrolledExamsSectionTitleViewAllViewType) {
        // The title field holds a string resource id, not text, so it is resolved against the
        // row's context here.
        binding.titleText.text = binding.root.context.getString(sectionTitle.title)
        // Both branches set both visibilities, so the badge and the button never show together,
        // even when a recycled holder switches from one state to the other.
        if (sectionTitle.showNew) {
            binding.newBadge.visibility = View.VISIBLE
            binding.viewAllButton.visibility = View.GONE
        } else {
            binding.newBadge.visibility = View.GONE
            binding.viewAllButton.visibility = View.VISIBLE
            binding.viewAllButton.setOnClickListener { onViewAllClick(it) }
        }
    }

    private fun onViewAllClick(view: View) {
        PririRiaActivity.start(binding.root.context)
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup
        ): EnrolledExamTitleViewHolder {
            // attachToRoot is false because RecyclerView adds the row to its parent itself.
            val binding: ItemEnrolledExamsTitleBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.item_enrolled_exams_title,
                viewGroup,
                false
            )
            return EnrolledExamTitleViewHolder(binding)
        }
    }
}
