/*
 * Binds one quiz row of a course dashboard from a QuizItemViewType into the QuizInactiveBinding
 * layout, setting title, date, bundle and click listener. The item's page flags then decide, one
 * after another, how the row is styled: current entity, select page, next-activity page and
 * daily-plan page. Later blocks overwrite the root background and layout params set by earlier
 * ones, so the order of the checks decides the final look.
 */
package app.download

import android.os.Build
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.QuizItemViewType
import com.dornerio.tbapp.resource_module.R
import app.common.ThemeUtils
import app.common.ViewHelper
import app.databinding.QuizInactiveBinding

class QuizItemViewHolder(private val binding: QuizInactiveBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        clickListener: CourseDashboardListener,
        quizItemViewType: QuizItemViewType
    ) {
        binding.titleText.text = quizItemViewType.getTitle(itemView.context)
        binding.dateText.text = quizItemViewType.date
        // The !! throws NullPointerException when the item has no bundle, so every quiz item bound
        // here must carry one.
        val bundle: SelvoLiaModuleBundle = quizItemViewType.selvoLiaModuleBundle!!
        // This writes to the item's own bundle object, not a copy, so the false flag stays on it
        // after binding and the layout reads it through setBundle below.
        bundle.isActive = false
        // The current entity gets a grey background and a null listener, while every other row
        // gets the shared dashboard listener.
        if (quizItemViewType.isCurrentEntity) {
            binding.quizContainer.setBackgroundResource(R.drawable.bg_user_background_grey)
            binding.setClickListener(null)
        } else {
            if (quizItemViewType.isOnNextActivityPage) {
                // These values go straight to setPadding, which takes pixels, unlike the margins
                // below that are converted with dpToPxSystem.
                binding.quizContainer.setPadding(0, 16, 0, 16)
            }
            binding.setClickListener(clickListener)
        }
        binding.setBundle(bundle)
        if (quizItemViewType.isOnSelectPage) {
            binding.root.background = null
            // View elevation exists only from Lollipop, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.root.elevation = 0f
            }
            // The theme attribute resolves to a color value, which is what setBackgroundColor
            // below takes.
            val colorResId = ThemeUtils.resolveColor(
                binding.root.context,
                R.attr.color_appSecondaryBackground
            )
            binding.root.setBackgroundColor(colorResId)
            if (quizItemViewType.shouldVisible) {
                binding.root.visibility = View.VISIBLE
                // A visible row gets 16dp side margins and no vertical margin inside the
                // RecyclerView.
                val params = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(
                    ViewHelper.dpToPxSystem(16),
                    ViewHelper.dpToPxSystem(0),
                    ViewHelper.dpToPxSystem(16),
                    ViewHelper.dpToPxSystem(0)
                )
                binding.root.layoutParams = params
            } else {
                binding.root.visibility = View.GONE
                // GONE alone can still leave the row's old layout params, so zero-size params make
                // it take no space in the list.
                binding.root.layoutParams = RecyclerView.LayoutParams(0, 0)
            }
        }
        if (quizItemViewType.isOnNextActivityPage) {
            binding.overlayView.visibility = View.VISIBLE
            binding.overlayView.alpha = 0.6f
        }
        // This runs after the select-page block, so for an item on both pages the card drawable
        // and zero margins replace the colour and 16dp margins set there.
        if (quizItemViewType.isOnDailyPlanPage && !quizItemViewType.isOnNextActivityPage) {
            binding.root.setBackgroundResource(R.drawable.bg_module_card)
            val params = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(
                ViewHelper.dpToPxSystem(0),
                ViewHelper.dpToPxSystem(0),
                ViewHelper.dpToPxSystem(0),
                ViewHelper.dpToPxSystem(0)
            )
            binding.root.layoutParams = params
        }
    }
}
