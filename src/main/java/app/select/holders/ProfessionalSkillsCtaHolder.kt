/*
 * Binds a call-to-action row whose button posts an OnExploreProfessionalSkillsClickEvent on the
 * default EventBus. Whichever subscriber is registered decides what happens next.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper
import com.dornerio.tbapp.models.events.OnExploreProfessionalSkillsClickEvent
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.databinding.ProfessionalSkillsCtaBinding
import de.greenrobot.event.EventBus

class ProfessionalSkillsCtaHolder constructor(private val binding: ProfessionalSkillsCtaBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind() {
        // Each bind replaces the root's layout params with full width, wrap-content height and
        // margins converted from 0 dp, so any margins declared in the inflated layout are dropped.
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(
                ViewHelper.dpToPxSystem(0),
                ViewHelper.dpToPxSystem(0),
                ViewHelper.dpToPxSystem(0),
                ViewHelper.dpToPxSystem(0)
            )
        }
        binding.root.layoutParams = params

        // The listener is reset on every bind. It ignores the clicked view and only posts a new
        // event.
        binding.ctaButton.setOnClickListener {
            onSkillsCtaClick(
                it
            )
        }
    }

    companion object Factory {
        val layoutRes = R.layout.explore_skill_professional_skills_cta

        private fun onSkillsCtaClick(it: View?) {
            EventBus.getDefault()
                .post(OnExploreProfessionalSkillsClickEvent())
        }

        /**
         * Inflates without attaching to the parent, so the RecyclerView attaches the root itself.
         */
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): ProfessionalSkillsCtaHolder {
            val binding: ProfessionalSkillsCtaBinding =
                DataBindingUtil.inflate(
                    inflater,
                    layoutRes, viewGroup, false
                )
            return ProfessionalSkillsCtaHolder(binding)
        }
    }
}
