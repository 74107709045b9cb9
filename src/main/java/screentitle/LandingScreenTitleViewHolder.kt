/*
 * Shows one plain title row in a RecyclerView; the adapter builds it through create and fills it
 * with bind.
 */
package screentitle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.study_module.R
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitle
import fenvovan.TitleBinding

/** A section title in a chapter's lesson or practice list. */
class LandingScreenTitleViewHolder(val binding: TitleBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Only the title text is set, so nothing else carries over from the item this recycled row
     * showed before.
     */
    fun bind(data: LandingScreenTitle) {
        binding.titleTv.text = data.title
    }

    companion object Factory {
        fun getLayout() = R.layout.item_chapter_screen_title

        /**
         * attachToRoot is false because the RecyclerView adds the inflated row to the parent
         * itself.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup) = LandingScreenTitleViewHolder(
            DataBindingUtil.inflate(inflater, getLayout(), parent, false)
        )
    }
}
