/*
 * Fills one onboarding category row from a SuperGroup: logo, title and subtitle. Non-checkbox
 * groups get a visible next button, and the button and the whole row post an
 * OnboardingCategoryClickedEvent on the default EventBus. Checkbox groups get no click handling at
 * all. Because RecyclerView reuses holders, each bind call resets what an earlier bind may have
 * set.
 */
package app.onboarding.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper
import app.onboarding.bindings.ExamCategoryItemBinding
import com.dornerio.tbapp.onboarding.versionB.main.models.OnboardingCategoryClickedEvent
import com.dornerio.tbapp.onboarding.versionB.main.models.SuperGroup
import com.dornerio.tbapp.resource_module.R
import de.greenrobot.event.EventBus

class CategoryViewHolder(
    private val context: Context,
    private val binding: ExamCategoryItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Read once at construction, before any bind forces the button VISIBLE, so checkbox rows can
     * restore the layout's own visibility on a reused holder.
     */
    private val defaultNextButtonVisibility = binding.nextButton.visibility

    companion object {
        fun create(context: Context,
                   inflater: LayoutInflater, viewGroup: ViewGroup
        ): CategoryViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            val binding =
                DataBindingUtil.inflate<ExamCategoryItemBinding>(
                    inflater, com.dornerio.tbapp.onboarding.R.layout.exam_category_item,
                    viewGroup, false
                )

            return CategoryViewHolder(context, binding)
        }
    }

    private fun loadLogo(logo: String?) {
        // A null or empty logo skips loading, and iconIv is left untouched.
        if (TextUtils.isEmpty(logo))
            return
        ViewHelper.loadImageWithHttps(context, binding.iconIv, logo!!,
            R.drawable.ic_tb_logo_light)
    }

    private fun bindClickListeners(superGroup: SuperGroup) {
        binding.nextButton.visibility = View.VISIBLE

        binding.nextButton.setOnClickListener {
            postCategoryClicked(superGroup)
        }

        binding.rootLayout.setOnClickListener {
            postCategoryClicked(superGroup)
        }
    }

    private fun setSubtitle(subTitle: String?) {
        binding.subtitleTv.text = subTitle
    }

    private fun setTitle(title: String) {
        binding.titleTv.text = title
    }

    private fun postCategoryClicked(superGroup: SuperGroup) {
        // The event is built only when both id and title are present; otherwise nothing is
        // posted.
        if(superGroup.id != null && superGroup.title != null) {
            EventBus.getDefault().post(
                OnboardingCategoryClickedEvent(
                    superGroup.id!!,
                    superGroup.title!!
                )
            )
        }
    }

    fun bind(superGroup: SuperGroup) {
        loadLogo(superGroup.logo)
        // A null title leaves titleTv's current text in place.
        superGroup.title?.let { setTitle(it) }
        setSubtitle(superGroup.subTitle)
        if(!superGroup.isCheckBox)
            bindClickListeners(superGroup)
        else {
            binding.nextButton.setOnClickListener(null)
            binding.rootLayout.setOnClickListener(null)
            binding.nextButton.visibility = defaultNextButtonVisibility
        }
    }
}
