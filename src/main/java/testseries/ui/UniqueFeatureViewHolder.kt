/*
 * Binds one unique-feature card in a RecyclerView list. create inflates the data-bound layout and
 * keeps the passed context, which bind then uses to resolve colour resources. bind hands the
 * feature to the layout's binding variable, picks the card colour from the saved theme setting,
 * and loads the feature image into the icon with Glide.
 */
package testseries.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.testSeries.explore.TestSeriesUniqueFeatures
import com.dornerio.tbapp.prefs.MySharedPreferences
import explore.databinding.ItemTestSeriesUniqueFeaturesBinding

class UniqueFeatureViewHolder(val binding: ItemTestSeriesUniqueFeaturesBinding,val context: Context) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        @LayoutRes
        private val LAYOUT_ID = R.layout.item_test_series_unique_features
        fun getLayoutId() = LAYOUT_ID

        fun create(context: Context,inflater: LayoutInflater, viewGroup: ViewGroup): UniqueFeatureViewHolder {
            val binding = DataBindingUtil.inflate<ItemTestSeriesUniqueFeaturesBinding>(
                inflater,
                getLayoutId(),
                viewGroup, false
            )
            return UniqueFeatureViewHolder(binding,context)
        }
    }

    fun bind(uniqueFeature: TestSeriesUniqueFeatures) {
        binding.uniqueFeature = uniqueFeature
        // A theme value of 1 gives every card the same arsenic colour; any other value uses the
        // feature's own colour, which is resolved as a colour resource id.
        if(MySharedPreferences.getTheme() == 1){
            binding.featureCard.setCardBackgroundColor(ContextCompat.getColor(context,R.color.arsenic))
        }else{
            binding.featureCard.setCardBackgroundColor(ContextCompat.getColor(context, uniqueFeature.color))
        }
        Glide
            .with(binding.root.context)
            .load(uniqueFeature.img)
            .into(binding.iconImage)

    }

}
