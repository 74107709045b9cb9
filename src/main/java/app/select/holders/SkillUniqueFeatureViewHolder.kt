/*
 * Binds one horizontal unique-feature card. The feature goes to the layout's binding variable,
 * Glide loads its image, and the card background, number badge and number colour are styled from
 * the theme and the feature's position. In the light theme, position % 5 cycles through five
 * palettes; any other theme uses a single dark style. All three resource ids are chosen together
 * and resolved at the end of bind, so they always come from the same palette.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.TBSkillUniqueFeatures
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import bindings.ItemTbskillUniqueFeatureHorizontalBinding

class SkillUniqueFeatureViewHolder(
    private val binding: ItemTbskillUniqueFeatureHorizontalBinding,
    fm: FragmentManager
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(uniqueFeature: TBSkillUniqueFeatures) {
        // Sets the layout's uniqueFeature binding variable before the image and styling below are
        // applied.
        binding.uniqueFeature = uniqueFeature
        // Glide loads img asynchronously into featureIv, tied to the root view's context.
        Glide
            .with(binding.root.context)
            .load(uniqueFeature.img)
            .into(binding.featureIv)
        // All three start at 0 and are overwritten by each theme and position case. A negative
        // position gives a negative remainder in Kotlin, matches no branch and leaves all three at
        // 0.
        var backgroundDrawable = 0
        var textColor = 0
        var numberTvBackground = 0
        if (MySharedPreferences.getTheme() == 0) {
            // Example: position 7 gives 7 % 5 = 2, the green_479E7B palette; position 5 wraps back
            // to 0.
            when (uniqueFeature.position % 5) {
                0 -> {
                    backgroundDrawable = R.drawable.bg_unique_skill_feature_rounded_5_light
                    textColor = R.color.green_15AB60
                    numberTvBackground = R.drawable.bg_unique_skill_feature_number_holder_5_light
                }
                1 -> {
                    backgroundDrawable = R.drawable.bg_unique_skill_feature_rounded_light
                    textColor = R.color.blue_5065DF
                    numberTvBackground = R.drawable.bg_unique_skill_feature_number_holder_light
                }
                2 -> {
                    backgroundDrawable = R.drawable.bg_unique_skill_feature_rounded_2_light
                    textColor = R.color.green_479E7B
                    numberTvBackground = R.drawable.bg_unique_skill_feature_number_holder_2_light
                }
                3 -> {
                    backgroundDrawable = R.drawable.bg_unique_skill_feature_rounded_3_light
                    textColor = R.color.red_FC9292
                    numberTvBackground = R.drawable.bg_unique_skill_feature_number_holder_3_light
                }
                4 -> {
                    backgroundDrawable = R.drawable.bg_unique_skill_feature_rounded_4_light
                    textColor = R.color.blue_1571E8
                    numberTvBackground = R.drawable.bg_unique_skill_feature_number_holder_4_light
                }
            }
        } else {
            // The dark theme ignores position, so every card looks the same.
            backgroundDrawable = R.drawable.bg_unique_skill_feature_rounded_dark
            textColor = R.color.white
            numberTvBackground = R.drawable.bg_unique_skill_feature_number_holder_dark
        }
        binding.featureCl.setBackgroundDrawable(
            ContextCompat.getDrawable(
                binding.root.context,
                backgroundDrawable
            )
        )
        binding.numberTv.setBackgroundDrawable(
            ContextCompat.getDrawable(
                binding.root.context,
                numberTvBackground
            )
        )
        // getColor turns the colour resource id into a colour value; setTextColor expects that
        // value, not the id.
        binding.numberTv.setTextColor(
            ContextCompat.getColor(
                binding.root.context, textColor
            )
        )
    }

    companion object {
        val LAYOUT_ID = com.dornerio.tbapp.select.R.layout.item_tbskill_unique_feature_horizontal

        /**
         * Inflates detached from viewGroup, leaving attachment to RecyclerView, and passes
         * fragmentManager on to the constructor.
         */
        fun inflate(
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
            fragmentManager: FragmentManager
        ): SkillUniqueFeatureViewHolder {
            val binding =
                DataBindingUtil.inflate<ItemTbskillUniqueFeatureHorizontalBinding>(
                    inflater,
                    LAYOUT_ID,
                    viewGroup,
                    false
                )
            return SkillUniqueFeatureViewHolder(
                binding = binding,
                fm = fragmentManager
            )
        }
    }
}
