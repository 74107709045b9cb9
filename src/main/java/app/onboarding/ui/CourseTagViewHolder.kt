/*
 * Shows up to eight popular targets as Material chips, each chip carrying its Target in its tag.
 * Whether a chip is selected is decided by building a SelectedExam from the target and checking it
 * against viewModel.selectedExamList. A click toggles the chip's colours and posts ExamAddedEvent,
 * after logging analytics, or ExamRemovedEvent on the default EventBus. Chip icons load through
 * Glide futures kept in iconTargets. Each bindTargets call clears the old futures and chips before
 * building new ones. bindTargets must run before any click, since it sets viewModel.
 */
package app.onboarding.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import app.common.ViewHelper
import app.exam.models.ExamAddedEvent
import app.exam.models.ExamRemovedEvent
import app.exam.models.SelectedExam
import app.onboarding.OnboardingSharedViewModel
import app.onboarding.bindings.PopularCourseTagBinding
import app.payment.TargetSelectedAttributes
import app.common.ViewHelper as DisplayUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.google.android.material.chip.Chip
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.TargetSelectedEvent
import com.dornerio.tbapp.models.onboarding.Data
import com.dornerio.tbapp.models.onboarding.Target
import com.dornerio.tbapp.onboarding.R
import de.greenrobot.event.EventBus

class CourseTagViewHolder(private val context: Context, val binding: PopularCourseTagBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(context: Context, inflater: LayoutInflater, viewGroup: ViewGroup): CourseTagViewHolder {

            val binding =
                DataBindingUtil.inflate<PopularCourseTagBinding>(
                    inflater, R.layout.popular_course_tag, viewGroup,
                    false
                )

            return CourseTagViewHolder(context, binding)
        }
    }

    /**
     * Set only in bindTargets. Chip clicks read it, so a click before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: OnboardingSharedViewModel

    /**
     * Glide requests started for the chips of the current bind. bindTargets clears them so
     * requests for discarded chips are stopped.
     */
    private val iconTargets = mutableListOf<FutureTarget<*>>()

    private fun createChip(target: Target): Chip {
        // Inflated with no parent; the chip gets its layout params when bindTargets adds it to
        // chipGroup.
        val inflater = itemView.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val chip = inflater.inflate(com.dornerio.tbapp.onboarding.R.layout.popular_exams_item, null) as Chip

        // Any exception while preparing the URL or starting the load leaves the chip without an
        // icon. Its text and click handling are still set.
        try {
            val logoUrl = ViewHelper.ensureHttps(target.properties.logo)
            loadChipIcon(logoUrl, ChipIconTarget(chip))
        } catch (e: Exception) {
            // The chip is shown without an icon.
        }

        chip.text = target.properties.title
        chip.tag = target

        chip.setOnClickListener {
            // The Target is read back from the tag set below rather than captured, so the listener
            // always acts on whatever the tag holds.
            val clickedTarget = it.tag as Target
            // Uses the first superGroupInfo entry, so a target with an empty superGroupInfo list
            // throws here.
            val unenrollData = SelectedExam(clickedTarget.id, clickedTarget.properties.title, clickedTarget.properties.logo, clickedTarget.properties.superGroupInfo[0].id)
            // contains relies on SelectedExam equality. The click never edits selectedExamList
            // itself; it only posts an event, so the next click's direction depends on how that
            // event's handler updates the list.
            if(!viewModel.selectedExamList.contains(unenrollData)) {
                selectChip(chip)
                clickedTarget.selected = true
                enrollTarget(clickedTarget.id, clickedTarget.properties.title, clickedTarget.properties.logo, clickedTarget.properties.superGroupInfo[0].id)
            }
            else {
                deselectChip(chip)
                clickedTarget.selected = false
                unenrollTarget(clickedTarget.id, clickedTarget.properties.title, clickedTarget.properties.logo, clickedTarget.properties.superGroupInfo[0].id)
            }
        }

        return chip
    }

    fun bindTargets(targetCoursesData: Data, onboardingSharedViewModel: OnboardingSharedViewModel) {
        this.viewModel = onboardingSharedViewModel

        // Cleared before the views are removed, so pending icon loads stop before their chips are
        // dropped.
        iconTargets.forEach { Glide.with(context).clear(it) }
        iconTargets.clear()
        binding.chipGroup.removeAllViews()
        // take returns fewer items when fewer exist. For example, 3 targets give 3 chips and 12
        // give the first 8.
        val topN = 8
        // A null targets list throws NullPointerException.
        val items = targetCoursesData.targets!!.take(topN)
        items.forEach { target ->
            val chip = createChip(target)
            val selectExamData = SelectedExam(target.id, target.properties.title, target.properties.logo, target.properties.superGroupInfo[0].id)
            // An unselected chip keeps the layout's default colours. Only already-selected exams
            // are recoloured.
            if (viewModel.selectedExamList.contains(selectExamData)) {
                selectChip(chip)
            }
            binding.chipGroup.addView(chip)
        }
    }

    private fun enrollTarget(examId: String?, title: String?, logo: String?, supergroupId: String?) {

        val targetSelectionAttributes = TargetSelectedAttributes()
        targetSelectionAttributes.targetName = title
        targetSelectionAttributes.screenName = "Onboarding"
        targetSelectionAttributes.section = "PopularTargets"
        targetSelectionAttributes.eventType = "TargetEnrollmentV2"
        // Only enrolling is logged. unenrollTarget posts its event without analytics.
        Analytics.logEvent(TargetSelectedEvent(targetSelectionAttributes), itemView.context)

        EventBus.getDefault().post(ExamAddedEvent(examId, title, logo, supergroupId))
    }

    private fun unenrollTarget(examId: String?, title: String?, logo: String?, supergroupId: String?) {
        EventBus.getDefault().post(ExamRemovedEvent(examId, title, logo, supergroupId))
    }

    private fun selectChip(chip: Chip) {
        chip.chipBackgroundColor = ContextCompat.getColorStateList(itemView.context, com.dornerio.tbapp.resource_module.R.color.dodger_blue)
        chip.setTextColor(ContextCompat.getColorStateList(itemView.context, com.dornerio.tbapp.resource_module.R.color.white))
    }

    private fun deselectChip(chip: Chip) {
        chip.setTextColor(ContextCompat.getColorStateList(itemView.context, com.dornerio.tbapp.resource_module.R.color.text_color_light_page_dark_color_title))
        chip.chipBackgroundColor = ContextCompat.getColorStateList(itemView.context, com.dornerio.tbapp.resource_module.R.color.white)
    }

    private fun loadChipIcon(
        iconUrl: String?,
        callback: ImageLoader.LoadCallback
    ) {
        var chipIconDrawable: Drawable? = null

        // submit returns a FutureTarget sized 24dp square in pixels. It is kept so the next bind
        // can clear it.
        iconTargets += Glide.with(context)
            .load(iconUrl)
            .apply(
                ImageLoader.placeholderRequest(
                    context,
                    com.dornerio.tbapp.resource_module.R.drawable.ic_default_exam
                )
            )
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: com.bumptech.glide.request.target.Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    callback.onLoadFailed()
                    // Returning true marks the failure as handled by this listener.
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning true tells Glide the listener consumed the result. The icon
                    // reaches the chip only through callback.
                    chipIconDrawable = resource
                    // A null resource skips the callback, and the chip stays without an icon.
                    if (resource != null)
                        callback.onResourceReady(resource)
                    return true
                }

            })
            .submit(
                DisplayUtil.dpToPxSystem(24),
                DisplayUtil.dpToPxSystem(24)
            )
    }

    /**
     * Puts a loaded drawable on its chip. A failed load does nothing, so the chip simply shows no
     * icon.
     */
    class ChipIconTarget(private val chip: Chip) : ImageLoader.LoadCallback {
        override fun onResourceReady(drawable: Drawable) {
            chip.chipIcon = drawable
        }

        override fun onLoadFailed() {}
    }

}
