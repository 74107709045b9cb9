/*
 * Binds one exam Target into a search card that shows its title and logo and reacts to taps. A tap
 * opens the year-wise paper screen for that target and then posts an analytics event. Instances
 * are built through Factory.create, which inflates the card layout without attaching it, because
 * the RecyclerView attaches holder views itself.
 */
package search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import analytics.SearchAnalyticsEvent
import app.common.ViewHelper
import app.pyp.bindings.PypSearchExamCardBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.pyp_submodule.IndividualYearWisePaperActivity
import de.greenrobot.event.EventBus

class ExamCardViewHolder(
    val context: Context,
    private val binding: PypSearchExamCardBinding
) : RecyclerView.ViewHolder(binding.root) {


    /**
     * This runs on every bind, so a recycled holder takes the title, logo and listener of the new
     * target. If properties is null, the title is set to null.
     */
    fun bind(target: Target) {
        binding.oneLineTitleTv.text = target.properties?.title
        bindLogo(target)
        bindClickListener(target)
    }

    private fun bindLogo(item: Target) {
        val logoUrl = item.properties?.logo
        // A missing logo is passed as an empty string, and R.drawable.ic_default_exam is passed as
        // the default drawable.
        ViewHelper.loadImageWithHttps(
            this.context,
            binding.examImg,
            logoUrl ?: "",
            R.drawable.ic_default_exam
        )
    }

    private fun bindClickListener(item: Target) {
        binding.examCardContainer.setOnClickListener { onItemClick(this, item, it) }
    }

    private fun onItemClick(holder: ExamCardViewHolder, item: Target, view: View) {
        // Navigation starts before the analytics event is posted. The title passed on may be null.
        IndividualYearWisePaperActivity.LAUNCHER.start(
            holder.context,
            item._id,
            item.properties?.title
        )
        EventBus.getDefault().post(SearchAnalyticsEvent(item, "search_target_click"))
    }

    companion object Factory{
        fun create(
            context: Context,
            inflater: LayoutInflater,
            viewGroup: ViewGroup
        ): ExamCardViewHolder {
            val binding = DataBindingUtil.inflate<PypSearchExamCardBinding>(
                inflater,
                R.layout.pyp_search_exam_card,
                viewGroup,
                false
            )
            return ExamCardViewHolder(
                context,
                binding
            )
        }
    }
}
