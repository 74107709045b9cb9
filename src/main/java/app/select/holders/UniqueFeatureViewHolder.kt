/*
 * Shows one unique-feature card in a horizontal list. create inflates the horizontal feature
 * layout, and bindFeature gives the model to data binding and loads its img into featureIv with
 * Glide.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import bindings.ItemTbSelectUniqueFeatureBinding
import com.bumptech.glide.Glide
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.TBSelectUniqueFeatures
import com.dornerio.tbapp.select.R

class UniqueFeatureViewHolder(
    private val binding: ItemTbSelectUniqueFeatureBinding,
    fm: FragmentManager
) : RecyclerView.ViewHolder(binding.root) {

    fun bindFeature(uniqueFeature: TBSelectUniqueFeatures) {
        // The layout's binding expressions read the feature from this variable. The image is
        // loaded separately through Glide, using the root view's context.
        binding.setUniqueFeature(uniqueFeature)
        Glide.with(binding.root.context)
            .load(uniqueFeature.img)
            .into(binding.featureIv)
    }

    companion object {
        private val layoutRes = R.layout.item_tbselect_unique_feature_horizontal

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup, fragmentManager: FragmentManager):
                UniqueFeatureViewHolder {
            val binding: ItemTbSelectUniqueFeatureBinding =
                DataBindingUtil.inflate(inflater, getLayoutRes(), viewGroup, false)
            return UniqueFeatureViewHolder(binding, fragmentManager)
        }
        /**
         * Exposes the private layoutRes, which create uses to inflate.
         */
        fun getLayoutRes() = layoutRes
    }
}
