/*
 * Shows a ScreenTitle2 heading row in a RecyclerView, built through create and filled by bind.
 */
package screentitle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.study_module.R
import com.dornerio.tbapp.models.galveVan.components.ScreenTitle2
import fenvovan.ScreenTitle2ItemBinding

/** A smaller heading, such as the date over the lessons attempted that day. */
class ScreenTitle2ViewHolder(val binding: ScreenTitle2ItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: ScreenTitle2) {
        binding.title.text = data.title
    }

    /**
     * getLayout and create use the same layout id, so the two always match.
     */
    companion object Factory {
        fun getLayout() = R.layout.screen_title_2_item

        /**
         * Inflated unattached; the RecyclerView adds the row to the parent itself.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup) = ScreenTitle2ViewHolder(
            DataBindingUtil.inflate(inflater, getLayout(), parent, false)
        )
    }
}
