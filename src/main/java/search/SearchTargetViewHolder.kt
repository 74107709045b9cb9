/*
 * Binds an exam Target into a search result row showing its title, formatted student count and
 * logo. A tap first posts a SearchClickedEvent if the target carries search context. It then posts
 * an analytics event chosen by the search page and opens ExamScreenActivity. Holders are built
 * through create.
 */
package search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import analytics.SearchAnalyticsEvent
import app.common.ImageLoader
import app.formatting.NumberFormatter as CountFormatter
import app.main.bindings.SearchTargetItemBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.examscreen.ExamScreenActivity
import com.dornerio.tbapp.models.common.Target
import de.greenrobot.event.EventBus

class SearchTargetViewHolder(
    private val binding: SearchTargetItemBinding,
    val context: Context
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(target: Target) {
        val logo = target.properties.logo
        val targetId = target._id
        val studentCount = target.stats.studentCount
        // The raw count goes through CountFormatter before it is put into the label.
        val studentCountText = CountFormatter.format(studentCount)

        binding.textview1.text = target.properties.title
        binding.textview2.text = "$studentCountText Students Preparing"
        // The image loads only when a logo is present, with R.drawable.ic_tb_logo_dark
        // passed as the default drawable.
        if (logo != null) {
            ImageLoader.loadImage(context, binding.icon, logo, R.drawable.ic_tb_logo_dark)
        } else {
            binding.icon.setImageResource(R.drawable.ic_tb_logo_dark)
        }

        // The listener is replaced on every bind, so a recycled row captures the current target
        // and id.
        binding.cardExamContainer.setOnClickListener {
            onExamClick(target, this, targetId, it)
        }
    }

    private fun onExamClick(target: Target, holder: SearchTargetViewHolder, targetId: String, view: View) {
        // The event is posted only when both searchId and searchPage are non-null, and position is
        // the row's layout position at the moment of the click. Without them, only tracking and
        // navigation run.
        if (target.searchId != null && target.searchPage != null) {
            EventBus.getDefault().post(
                SearchClickedEvent(
                    prodName = target.properties.title,
                    type = "Exams",
                    searchId = target.searchId.toString(),
                    prodId = target._id,
                    category = target.searchPage.toString(),
                    position = holder.layoutPosition
                )
            )
        }
        // This runs whether or not the clicked event was posted.
        holder.trackSearchClick(target)
        ExamScreenActivity.start(holder.context, targetId)
    }

    private fun trackSearchClick(target: Target) {
        // Only these two page names post an event, and any other value, including null, posts
        // none. The same target is logged as "search_target_click" on the individual page but as
        // "search" on the all-results page.
        when (target.searchPage) {
            "IndividualTargetSearchPage" -> {
                EventBus.getDefault().post(SearchAnalyticsEvent(target, "search_target_click"))
            }
            "AllResultsPage" -> {
                EventBus.getDefault().post(SearchAnalyticsEvent(target, "search"))
            }
        }
    }

    companion object {
        fun create(
            context: Context,
            inflater: LayoutInflater,
            parent: ViewGroup
        ): SearchTargetViewHolder {
            val binding = DataBindingUtil.inflate<SearchTargetItemBinding>(
                inflater,
                R.layout.search_target_item,
                parent,
                false
            )
            return SearchTargetViewHolder(
                binding,
                context
            )
        }
    }
}
