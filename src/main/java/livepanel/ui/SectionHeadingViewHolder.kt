/*
 * Fills a section heading row: the title comes from a string resource, and the tag text and the
 * view-all control depend on whether the section's screen is QUIZ. The view-all icon and text both
 * open LivePanelActivity, passing the viewAllEnabled flag fixed when the holder was created. The
 * tag's default text is read once at construction so that recycled holders can restore it.
 */
package livepanel.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.ItemLiveTestSectionHeadingBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.livePanel.LivePanelActivity
import com.dornerio.tbapp.models.testSeries.explore.LivePanelSectionTitleViewType
import extensions.click

class SectionHeadingViewHolder(
    private val binding: ItemLiveTestSectionHeadingBinding,
    val viewAllEnabled: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * This is read before any bind changes the tag, so a holder that showed a QUIZ heading can
     * later restore the layout's own text.
     */
    private val defaultTagText: CharSequence =
        binding.layoutTag.findViewById<TextView>(R.id.live_tag_tv).text

    fun bind(livePanelSectionTitleViewType: LivePanelSectionTitleViewType) {
        binding.title.text = binding.root.context.getString(livePanelSectionTitleViewType.title)

        // Both branches set both the tag text and the view-all visibility, so a recycled holder
        // never keeps the other kind's state.
        if (livePanelSectionTitleViewType.screen == "QUIZ") {
            binding.layoutTag.findViewById<TextView>(R.id.live_tag_tv).text = "LIVE QUIZ"
            binding.viewAll.visibility = View.GONE
        } else {
            binding.layoutTag.findViewById<TextView>(R.id.live_tag_tv).text = defaultTagText
            binding.viewAll.visibility = View.VISIBLE
        }
        // The listeners are replaced on each bind, and both pass the flag given to the constructor
        // rather than anything from the bound data.
        binding.viewAllIv.click {
            LivePanelActivity.start(
                itemView.context,
                viewAllEnabled
            )
        }

        binding.viewAllTv.click {
            LivePanelActivity.start(
                itemView.context,
                viewAllEnabled
            )
        }
    }

    companion object Factory {
        /**
         * The flag defaults to false when the caller omits it.
         */
        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
            viewAllEnabled: Boolean = false
        ): SectionHeadingViewHolder {
            val binding = DataBindingUtil.inflate<ItemLiveTestSectionHeadingBinding>(
                inflater,
                R.layout.item_live_test_section_heading,
                viewGroup,
                false
            )

            return SectionHeadingViewHolder(binding, viewAllEnabled)
        }
    }
}
