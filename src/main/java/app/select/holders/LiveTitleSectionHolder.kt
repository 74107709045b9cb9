/*
 * Styles a section title row differently depending on the screen name passed to bind. create
 * inflates the row through data binding, and bind chooses a branch by exact string match on that
 * name. The dashboard branch also wires a view-all button that posts an explore event on the
 * default EventBus.
 */
package app.select.holders

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ThemeUtils
import com.dornerio.tbapp.models.events.EventSuccess
import com.dornerio.tbapp.models.viewType.LiveSectionTitleView
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.databinding.ItemLiveTitleSectionBinding
import de.greenrobot.event.EventBus
import java.util.Locale

class LiveTitleSectionHolder(val binding: ItemLiveTitleSectionBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object Factory {

        private val layoutRes = R.layout.item_live_title_section

        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup
        ): LiveTitleSectionHolder {
            val binding: ItemLiveTitleSectionBinding =
                DataBindingUtil.inflate(inflater, getLayoutRes(), viewGroup, false)
            return LiveTitleSectionHolder(binding)
        }

        fun getLayoutRes() = layoutRes
    }

    fun bind(item: LiveSectionTitleView, screen: String) {
        // Matching is case-sensitive; any screen other than the three named falls to the else
        // branch and only sets the uppercased title.
        when (screen) {
            "Dashboard" -> {
                binding.liveTitle.text = binding.root.context.getString(item.titleRes)
                binding.liveTitle.setTypeface(binding.liveTitle.typeface, Typeface.BOLD)
                binding.liveTitle.setTextColor(
                    ThemeUtils.resolveColor(
                        binding.root.context,
                        com.dornerio.tbapp.resource_module.R.attr.color_textPrimary
                    )
                )
                // The dashboard branch is the only one that shows this button and gives it a click
                // handler; the event goes to whatever subscriber listens on the default bus.
                binding.liveViewAll.text =
                    binding.root.context.getString(com.dornerio.tbapp.resource_module.R.string.explore)
                binding.liveViewAll.visibility = View.VISIBLE
                binding.liveViewAll.setOnClickListener {
                    EventBus.getDefault()
                        .post(EventSuccess(EventSuccess.TYPE.EXPLORE_SELECT_PAGE))
                }
            }

            "Exam" -> {
                binding.liveTitle.setTypeface(binding.liveTitle.typeface, Typeface.BOLD)
                binding.liveTitle.text = binding.root.context.getString(item.titleRes)
                binding.liveTitle.setTextColor(
                    ThemeUtils.resolveColor(
                        binding.root.context,
                        com.dornerio.tbapp.resource_module.R.attr.color_textPrimary
                    )
                )

            }

            "SelectPage" -> {
                binding.liveTitle.text =
                    binding.root.context.getString(item.titleRes).uppercase(Locale.getDefault())
                // The arrow is set in both cases, so a reused row never keeps the arrow state from
                // an earlier item.
                if (item.isSkillCourse) {
                    binding.liveArrow.visibility = View.GONE
                } else {
                    binding.liveArrow.visibility = View.VISIBLE
                }
            }
            else -> {
                binding.liveTitle.text =
                    binding.root.context.getString(item.titleRes).uppercase(Locale.getDefault())
            }
        }
    }
}
