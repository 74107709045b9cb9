/*
 * Inflates the landing title layout through data binding and sets its title text from a
 * LandingScreenTitle; the binding is kept so that bind can reach the title view.
 */
package galvevan.title

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.study_module.R
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitle
import fenvovan.ItemLandingScreenTitleBinding

/** The title row of a study landing list. */
class LandingTitleViewHolder(val binding: ItemLandingScreenTitleBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(data: LandingScreenTitle) {
        binding.title.text = data.title
    }

    companion object {
        val layoutId = R.layout.item_landing_screen_title
        val layoutRes = layoutId

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): LandingTitleViewHolder {
            // attachToParent is false because RecyclerView adds the row to the parent itself.
            val binding = DataBindingUtil.inflate<ItemLandingScreenTitleBinding>(
                inflater, layoutId, viewGroup, false
            )
            return LandingTitleViewHolder(binding)
        }
    }
}
