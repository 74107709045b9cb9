/*
 * Binds one live-class card in a RecyclerView from an UnpurchasedModuleItemViewType. bind fills in
 * the title, instructor, subject, date, time and images. It then takes either the active branch
 * (watch now or watch again, with an optional live-now tag) or the inactive branch (set reminder
 * or reminder on). Last, it applies the rescheduled view when rescheduledInfo is not empty.
 * Because that step runs last, its click listeners replace the ones set earlier, and its previous
 * date and time overwrite the current ones. The background image loads asynchronously through
 * Glide and reaches the card through ImageLoader.ImageLoadListener callbacks.
 */
package com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dornerio.tbapp.R
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedModuleItemViewType
import app.common.ImageLoader
import app.common.ThemeUtils
import app.common.ViewHelper
import databinding.CourseSellingDemoVideoItemNewBinding
import kotlin.jvm.internal.Ref
import app.download.CourseDashboardListener

class SelectLiveClassViewHolder(val binding: CourseSellingDemoVideoItemNewBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val TODAY_LIVE_CLASSES = R.layout.course_selling_demo_video_item_new
        /**
         * attachToRoot is false because the RecyclerView attaches item views itself.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup): SelectLiveClassViewHolder {
            val binding = DataBindingUtil.inflate(inflater, TODAY_LIVE_CLASSES, parent, false) as CourseSellingDemoVideoItemNewBinding
            return SelectLiveClassViewHolder(binding)
        }
    }

    fun bind(item: UnpurchasedModuleItemViewType, clickListener: CourseDashboardListener) {
        // Hidden first so a recycled holder does not keep an earlier item's rescheduled text;
        // bindRescheduled shows it again when needed.
        binding.rescheduledInfoText.visibility = View.INVISIBLE
        binding.moduleTitle.text = item.moduleTitle
        item.instructoName.let {
            // A null or empty name collapses the view with GONE instead of leaving an empty gap.
            if (it.isNullOrEmpty())  binding.instructorName.visibility = View.GONE
            else {
                binding.instructorName.visibility = View.VISIBLE
                binding.instructorName.text = it
            }
        }
        // The fallback is written back into the item, so later reads of subjectName also see
        // GENERAL.
        if (item.subjectName.isEmpty()) item.subjectName = "GENERAL"
        binding.subjectName.text = item.subjectName
        bindDateAndTime(item)
        bindImages(item)
        // bindRescheduleView replaces this listener when the class is rescheduled.
        binding.root.setOnClickListener { clickListener.onModuleClicked(item.todayLiveClasspurchasedCourseModuleBundle) }
        if (item.isActive) bindActiveState(item, clickListener) else bindInActiveState(item, clickListener)
        // Must run after the active or inactive branch so its listeners and texts win.
        bindRescheduled(item)
    }

    private fun bindDateAndTime(item: UnpurchasedModuleItemViewType) {
        // item.date is split at '|' into a date part and a time part
        val date = item.date.substring(0, item.date.indexOf('|')).trim()
        val time = item.date.substring(item.date.indexOf('|') + 1)
        val startTime = time.trim()
        binding.dateText.text = date
        binding.timeText.text = startTime
    }

    private fun bindImages(item: UnpurchasedModuleItemViewType) {
        if (item.instructorImage.isNotBlank()) {
            ViewHelper.loadImageWithHttps(
                itemView.context, binding.ivTeacher,
                item.instructorImage, R.drawable.ic_personal_mentor
            )
        }
        setCardBackground(item)
    }

    private fun setCardBackground(item: UnpurchasedModuleItemViewType) {
        // The try only covers building and submitting the request; load failures arrive through
        // onLoadFailed instead.
        try {
            setImageAsDrawable(item.bgImage, object : ImageLoader.ImageLoadListener {
                override fun onResourceReady(resource: Drawable) {
                    binding.cardBackground.background = resource
                }

                override fun onLoadFailed() {
                    // On failure the card uses the same rounded black drawable that serves as the
                    // loading placeholder.
                    binding.cardBackground.background =
                        ContextCompat.getDrawable(itemView.context, R.drawable.bg_correct_black_rounded_14dp)
                }
            })
        } catch (exception: Exception) {
            Common.showErrorMessage(itemView.context, "Failed Loading Background Image")
        }
    }

    /**
     * Replaces both click listeners with ones that only show rescheduledInfo as a message, hides
     * the seen, play and reminder icons, and dims the action button to half opacity.
     */
    fun bindRescheduleView(item: UnpurchasedModuleItemViewType) {
        bindOldTime(item)
        binding.seenIndicator.visibility = View.GONE
        binding.playIcon.visibility = View.GONE
        binding.reminderIcon.visibility = View.GONE
        binding.actionButton.alpha = 0.5f
        binding.rescheduledInfoText.text = item.rescheduledInfo
        binding.rescheduledInfoText.visibility = View.VISIBLE
        binding.root.setOnClickListener {
            Common.showMessage(itemView.context, item.rescheduledInfo)
        }
        binding.actionButton.setOnClickListener {
            Common.showMessage(itemView.context, item.rescheduledInfo)
        }
    }

    private fun bindRescheduled(item: UnpurchasedModuleItemViewType) {
        // An empty string means the class is not rescheduled, and the card keeps the state set by
        // the earlier branch.
        if (item.rescheduledInfo != "") {
            bindRescheduleView(item)
        }
    }

    private fun bindOldTime(item: UnpurchasedModuleItemViewType) {
        // A null or empty prevDate leaves the texts from bindDateAndTime as they are; otherwise
        // the string is split at '|' in the same way.
        item.prevDate?.takeIf { it.isNotEmpty() }?.let {
            val date = it.substring(0, it.indexOf('|')).trim()
            val time = it.substring(it.indexOf('|') + 1)
            val startTime = time.trim()
            binding.dateText.text = date
            binding.timeText.text = startTime
        }
    }

    private fun bindActiveState(item: UnpurchasedModuleItemViewType, clickListener: CourseDashboardListener) {
        binding.root.isEnabled = true
        // For a rescheduled class the action button listener is left to bindRescheduleView.
        if (item.rescheduledInfo == "" ) {
            binding.actionButton.setOnClickListener {
                clickListener.onModuleClicked(item.todayLiveClasspurchasedCourseModuleBundle)
            }
        }
        binding.actionText.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        binding.actionButton.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_green_7dp)
        binding.reminderIcon.visibility = View.GONE
        binding.playIcon.visibility = View.VISIBLE
        binding.actionText.text = itemView.context.getString(R.string.watch_now)
        if (item.isSeen) {
            binding.actionText.text = itemView.context.getString(R.string.watch_again)
            binding.seenIndicator.visibility = View.VISIBLE
        } else binding.seenIndicator.visibility = View.GONE
        // The layout params are changed and assigned back so the view picks up the 8dp start
        // margin.
        val playButtonId = binding.actionText.layoutParams as ConstraintLayout.LayoutParams
        playButtonId.marginStart = ViewHelper.dpToPxSystem(8)
        binding.actionText.layoutParams = playButtonId
        // Without both times the live check is skipped, and the card keeps the watch-now look
        // without the live tag.
        if (item.curTime.isNullOrEmpty() || item.endTime.isNullOrEmpty()) {
            return
        }
        // The class counts as live while the current time is not after the end time, so equal
        // times still show the live-now tag.
        if (!isModuleOver(item.curTime!!, item.endTime!!) && item.rescheduledInfo == "") setLiveNowUI(item)
    }

    private fun setDuration(item: UnpurchasedModuleItemViewType) {
        binding.dateIcon.visibility = View.GONE
        binding.dateText.text = itemView.context.getString(R.string.class_duration)
        val start = Common.parseServerTime(item.startTime)
        val end = Common.parseServerTime(item.endTime)
        binding.timeText.text =
            DateFormatter.formatDuration(start, end)
        val startDate = binding.dateText.layoutParams as ConstraintLayout.LayoutParams
        startDate.marginStart = ViewHelper.dpToPxSystem(0)
        binding.dateText.layoutParams = startDate
        val endDate = binding.timeContainer.layoutParams as ConstraintLayout.LayoutParams
        endDate.topMargin = ViewHelper.dpToPxSystem(0)
        binding.timeContainer.layoutParams = endDate
    }

    /**
     * Parses both strings with Common.parseServerTime and returns true only when the current time
     * is strictly after the end time.
     */
    fun isModuleOver(currentTime: String, endTime: String): Boolean {
        val currentDateObj = Common.parseServerTime(currentTime)
        return currentDateObj.after(
            Common.parseServerTime(
                endTime
            )
        )
    }

    /**
     * Only restyles the tag as live; no branch shown here resets it.
     */
    private fun setLiveNowUI(item: UnpurchasedModuleItemViewType) {
        binding.liveTagText.text = itemView.context.getString(R.string.live_now)
        binding.liveTagText.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        binding.liveTagIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context,R.drawable.ic_select_live_course))
        binding.liveTag.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_red_solid_tag)
    }

    /**
     * Sets up the blue set-reminder look with the bell icon. A click applies only when the class
     * is not rescheduled.
     */
    private fun bindSetReminderState(item: UnpurchasedModuleItemViewType, clickListener: CourseDashboardListener) {
        binding.actionText.text = itemView.context.getString(R.string.set_reminder)
        binding.actionButton.setBackgroundResource(R.drawable.bg_dodger_blue_7dp)
        binding.actionText.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        binding.reminderIcon.setImageDrawable(
            ContextCompat.getDrawable(itemView.context, R.drawable.ic_bell_blue_white)
        )
        binding.playIcon.visibility = View.GONE
        binding.reminderIcon.visibility = View.VISIBLE
        if (item.rescheduledInfo == "" ) {
            binding.actionButton.setOnClickListener {
                // The flag is set and the card switches to the registered look before the listener
                // is notified, so the change shows at once.
                item.todayLiveClasspurchasedCourseModuleBundle.isSetReminderClicked = true
                bindRegisteredState()
                clickListener.onModuleClicked(item.todayLiveClasspurchasedCourseModuleBundle)
            }
        }
    }

    private fun bindRegisteredState() {
        binding.actionText.text = itemView.context.getString(R.string.reminder_on)
        // The colour is resolved from a theme attribute, so it follows the active theme.
        binding.actionText.setTextColor(ThemeUtils.resolveColor(itemView.context, R.attr.color_textPrimary))
        binding.reminderIcon.setImageDrawable(
            ContextCompat.getDrawable(itemView.context, R.drawable.ic_demo_reminder_on)
        )
        // SRC_IN tints the bell icon with the same text colour.
        binding.reminderIcon.setColorFilter(
            ThemeUtils.resolveColor(itemView.context, R.attr.color_textPrimary),
            PorterDuff.Mode.SRC_IN
        )
        binding.playIcon.visibility = View.GONE
        binding.reminderIcon.visibility = View.VISIBLE
        binding.actionButton.setBackgroundResource(R.drawable.bg_rounded_border_primary_color)
    }

    private fun bindInActiveState(item: UnpurchasedModuleItemViewType, clickListener: CourseDashboardListener) {
        binding.seenIndicator.visibility = View.GONE
        binding.playIcon.visibility = View.GONE
        // The reminder icon is shown in both inactive cases, registered and not registered.
        binding.reminderIcon.visibility = View.VISIBLE
        if (item.isRegistered) {
            bindRegisteredState()
        } else {
            bindSetReminderState(item, clickListener)
        }
    }

    /**
     * Loads the URL string s as a Drawable with submit(), so the result is bound to no view. It
     * reaches imageRequestListener only through DrawableRequestListener, and the rounded black
     * drawable is applied as the placeholder.
     */
    private fun setImageAsDrawable(
        s: String,
        imageRequestListener: ImageLoader.ImageLoadListener
    ) {
        val drawable = Ref.ObjectRef<Drawable?>()
        Glide.with(itemView.context)
            .load(s)
            .apply(ImageLoader.buildPlaceholderRequest(itemView.context, R.drawable.bg_correct_black_rounded_14dp))
            .listener(
                DrawableRequestListener(
                    imageRequestListener,
                    drawable
                )
            ).submit()
    }

}
