/*
 * Shows a title row with a subtitle under it in a RecyclerView; the adapter builds it through
 * create and fills it with bind.
 */
package screentitle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.study_module.R
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitlewithSubtitle
import fenvovan.DualTextBinding

/** A section title with a line under it in a chapter's list. */
class LandingScreenTitleWithSubtitleViewHolder(val binding: DualTextBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Both texts are set on every bind, so a recycled row never keeps the subtitle of the item it
     * showed before.
     */
    fun bind(data: LandingScreenTitlewithSubtitle) {
        binding.titleTv.text = data.title
        binding.subtitleTv.text = data.subtitle
    }

    companion object Factory {
        fun getLayout() = R.layout.item_chapter_screen_title_with_subtitle

        /**
         * attachToRoot is false because the RecyclerView attaches the inflated row itself.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup) = LandingScreenTitleWithSubtitleViewHolder(
            DataBindingUtil.inflate(inflater, getLayout(), parent, false)
        )
    }
}
