/*
 * Inflates an onboarding heading row and shows the string resource named by
 * OnboardingTitle.largeTitle.
 */
package app.onboarding.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.exam.models.OnboardingTitle
import app.onboarding.bindings.OnboardingTitleItemBinding
import com.dornerio.tbapp.onboarding.R

class TitleViewHolder(
    context: Context,
    private val binding: OnboardingTitleItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(context: Context, inflater: LayoutInflater, viewGroup: ViewGroup): TitleViewHolder{
            val binding =
                DataBindingUtil.inflate<OnboardingTitleItemBinding>(
                    inflater, R.layout.onboarding_title_item,
                    viewGroup, false
                )
            return TitleViewHolder(context, binding)
        }
    }

    fun bindTitle(onboardingTitle: OnboardingTitle) {
        // largeTitle is a string resource id, looked up through itemView's context. An unknown id
        // throws Resources.NotFoundException, so the model must carry a valid id from this app's
        // resources.
        binding.titleTv.text = itemView.context.getString(onboardingTitle.largeTitle)
    }
}
