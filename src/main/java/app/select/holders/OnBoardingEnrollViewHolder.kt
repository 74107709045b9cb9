/*
 * Shows the final onboarding page. Its title and sub-heading come from string resources, the image
 * is loaded through Glide, and the button text is fixed. The click listener is set again on every
 * bind and calls dismiss on the onboarding view model passed into create.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.select.viewmodel.OnBoardingViewModel
import com.bumptech.glide.Glide
import com.dornerio.tbapp.models.tbSelect.OnBoarding.OnBoardingEnrollView
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.databinding.TbSelectOnboardingEnrollnowItemBinding

/** The last onboarding page; its button closes the onboarding. */
class OnBoardingEnrollViewHolder(
    val binding: TbSelectOnboardingEnrollnowItemBinding,
    private val viewModel: OnBoardingViewModel
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: OnBoardingEnrollView) {
        // Title and sub_heading are string resource ids, and getString fails on an id that does
        // not exist.
        binding.onBoardingTitle.text = itemView.context.getString(item.title)
        binding.onBoardingSubHeading.text = itemView.context.getString(item.sub_heading)
        Glide.with(itemView.context).load(item.image).into(binding.onBoardingImage)
        // The button text comes from the resource module's strings, not this module's R.
        binding.enrollNowBtn.text = itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.enroll_now)
        // Setting the listener replaces any earlier one, so each bind leaves exactly one dismiss
        // handler.
        binding.enrollNowBtn.setOnClickListener { viewModel.dismiss() }
    }

    companion object {
        val layoutRes = R.layout.tb_select_onboarding_enrollnow_item

        fun create(inflater: LayoutInflater, parent: ViewGroup, viewModel: OnBoardingViewModel): OnBoardingEnrollViewHolder {
            val binding: TbSelectOnboardingEnrollnowItemBinding = DataBindingUtil.inflate(inflater, layoutRes, parent, false)
            return OnBoardingEnrollViewHolder(binding, viewModel)
        }
    }
}
