/*
 * Binds a dashboard section header row: heading, live label and view-all link, all looked up as
 * string resource ids from a SectionLabelName, plus an icon chosen by whether the section is a
 * skill course. The adapter calls create to inflate the layout, then bind for each header item.
 */
package lessons

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.LiveViewAllBinding
import com.dornerio.tbapp.masterclass.R
import app.common.ViewHelper
import app.masterclass.SectionLabelName

class LiveViewAllViewHolder constructor(
    var context: Context,
    val binding: LiveViewAllBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Every field is reset on each call, so a recycled holder never keeps the text, listener or
     * icon of a previous section.
     */
    fun bind(item: SectionLabelName) {
        binding.tvHeading.text = context.getString(item.heading)
        binding.tvLive.text = context.getString(item.liveText)
        binding.tvViewAll.text = context.getString(item.viewAll)
        binding.tvViewAll.setOnClickListener(item.listener)
        // Skill courses get themed icon variant 1 and all other sections get variant 0.
        if (item.isSkillCourse) {
            binding.ivLive.setImageDrawable(
                ContextCompat.getDrawable(
                    binding.root.context,
                    ViewHelper.getThemedIconRes(1)
                )
            )
        } else {
            binding.ivLive.setImageDrawable(
                ContextCompat.getDrawable(
                    binding.root.context,
                    ViewHelper.getThemedIconRes(0)
                )
            )
        }
    }

    companion object {
        val layoutRes = R.layout.item_live_view_all_for_dashboard
        val layoutId: Int
            get() = layoutRes

        /**
         * Inflates without attaching to the parent, because RecyclerView attaches item views
         * itself.
         */
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup) = LiveViewAllViewHolder(
            context,
            DataBindingUtil.inflate(inflater, layoutId, parent, false)
        )
    }
}
