/*
 * Shows one onboarding page. The title and sub-heading are string resource ids resolved through
 * the item view's context, and the image is loaded with Glide. create inflates the layout with
 * DataBindingUtil and wraps the binding.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dornerio.tbapp.models.tbSelect.OnBoarding.OnBoarding
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.databinding.OnBoardingRvItemViewBinding

/** One onboarding page of the premium courses: image, title and sub-heading (resource ids). */
class OnBoardingViewHolder(val binding: OnBoardingRvItemViewBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: OnBoarding) {
        // An id with no matching string resource makes getString throw.
        binding.onBoardingTitle.text = itemView.context.getString(item.title)
        binding.onBoardingSubHeading.text = itemView.context.getString(item.sub_heading)
        // Glide loads the image asynchronously and cancels an earlier load into the same view.
        Glide.with(itemView.context).load(item.image).into(binding.onBoardingImage)
    }

    companion object {
        val layoutRes = R.layout.on_boarding_rv_item_view

        fun create(inflater: LayoutInflater, parent: ViewGroup): OnBoardingViewHolder {
            val binding: OnBoardingRvItemViewBinding = DataBindingUtil.inflate(inflater, layoutRes, parent, false)
            return OnBoardingViewHolder(binding)
        }
    }
}
