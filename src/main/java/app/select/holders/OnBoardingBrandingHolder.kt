/*
 * Fills an onboarding highlight row with a subheading and an image; the binding is used only to
 * inflate the row, and bind reaches its views through the synthetic itemView properties.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dornerio.tbapp.models.tbSelect.OnBoarding.OnBoardingHighLight
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.databinding.OnboardingBrandingItemBinding
import kotlinx.android.synthetic.main.onboarding_branding_item.view.*

class OnBoardingBrandingHolder(binding: OnboardingBrandingItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object Factory {

        val layoutRes = R.layout.onboarding_branding_item

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): OnBoardingBrandingHolder {
            val binding: OnboardingBrandingItemBinding =
                DataBindingUtil.inflate(inflater, layoutRes, viewGroup, false)
            return OnBoardingBrandingHolder(binding)
        }
    }

    // sub_heading is a string resource id; the image is loaded asynchronously by Glide into the
    // image view.
    fun bind(item: OnBoardingHighLight) {
        itemView.on_boarding_sub_heading.text = itemView.context.getString(item.sub_heading)
        Glide.with(itemView.context)
            .load(item.image)
            .into(itemView.on_boarding_image)
    }
}
