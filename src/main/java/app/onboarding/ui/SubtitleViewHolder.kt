/*
 * Inflates an onboarding subtitle row and shows the string resource named by
 * OnboardingSubtitle.title. The subtitle is fixed content from resources, not server data.
 */
package app.onboarding.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.exam.models.OnboardingSubtitle
import app.onboarding.bindings.OnboardingSubtitleItemBinding
import com.dornerio.tbapp.onboarding.R

class SubtitleViewHolder(
    context: Context,
    private val binding: OnboardingSubtitleItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(context: Context, inflater: LayoutInflater, viewGroup: ViewGroup): SubtitleViewHolder{
            val binding =
                DataBindingUtil.inflate<OnboardingSubtitleItemBinding>(
                    inflater, R.layout.onboarding_subtitle_item,
                    viewGroup, false
                )
            return SubtitleViewHolder(context, binding)
        }
    }

    fun bindSubtitle(onboardingSubtitle: OnboardingSubtitle) {
        // title is a string resource id, resolved through the row's own context so its current
        // locale and configuration apply. An unknown id throws Resources.NotFoundException.
        binding.subtitleTv.text = itemView.context.getString(onboardingSubtitle.title)
    }
}
