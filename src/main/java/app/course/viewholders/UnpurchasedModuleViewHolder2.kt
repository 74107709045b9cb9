/*
 * Binds one demo-lesson card in a course-selling list from an UnpurchasedModuleItemViewType and
 * sends taps to a CourseItemActions listener. bind first fills the shared fields: title,
 * instructor, subject, date and time, avatar, and a background that Glide fetches and delivers
 * through an ImageLoader.Callback. It then branches on isActive. Active cards show module
 * progress, a watch button and, while the end time has not passed, a live tag. Inactive cards show
 * a reminder button styled by isRegistered. Tapping set-reminder marks the bundle, restyles the
 * card as registered at once, then notifies the listener.
 */
package app.course.viewholders

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.course.viewholders2.CourseItemActions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedModuleItemViewType
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.resource_module.R as ResourceR
import app.common.ImageLoader
import app.common.ThemeUtils
import app.common.ViewHelper
import app.ui.messages.MessageHelper
import selectbinding.CourseSellingDemoLessonItemBinding

class UnpurchasedModuleViewHolder2(context: Context, val binding: CourseSellingDemoLessonItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {

        @LayoutRes
        private val layoutId = R.layout.course_selling_demo_lesson_item

        /**
         * Exposes the private layoutId so code outside the holder reads the same resource id that
         * create inflates.
         */
        @LayoutRes
        fun getLayoutId() = layoutId

        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): UnpurchasedModuleViewHolder2 {
            return UnpurchasedModuleViewHolder2(
                context,
                DataBindingUtil.inflate(
                    inflater,
                    getLayoutId(),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * The shared fields are bound before the active or inactive branch, because the branches
     * overwrite the tvAction colour, the ivModules icon and the click listeners set up here.
     */
    fun bind(item: UnpurchasedModuleItemViewType, clickListener: CourseItemActions) {
        binding.tvModuleTitle.text = item.moduleTitle
        val instructoName = item.instructoName
        if (instructoName.isNullOrEmpty()) {
            binding.tvInstructorName.visibility = View.GONE
        } else {
            binding.tvInstructorName.visibility = View.VISIBLE
            binding.tvInstructorName.text = instructoName
        }
        // Writes the default back into the item, so the model itself holds "GENERAL" after the
        // first bind.
        if (item.subjectName.isEmpty()) {
            item.subjectName = "GENERAL"
        }
        binding.tvSubjectName.text = item.subjectName
        // White action text and the practice icon are reset on every bind. Both
        // bindRegisteredState and a fully completed active card change them, and the views are
        // reused.
        binding.tvAction.setTextColor(ContextCompat.getColor(itemView.context, ResourceR.color.white))
        binding.ivModules.setImageResource(ResourceR.drawable.ic_practice_outline)
        bindDateAndTime(item)
        bindImages(item)

        if (item.isActive) {
            bindActiveState(item, clickListener)
        } else {
            bindInactiveState(item, clickListener)
        }
    }

    private fun bindDateAndTime(item: UnpurchasedModuleItemViewType) {
        val dateTime = item.date
        // Splits at the first '|' and trims each side, so "A | B" shows "A" as the date and "B" as
        // the time. A null or empty value leaves both views unchanged.
        if (!dateTime.isNullOrEmpty()) {
            val date = dateTime.substring(0, dateTime.indexOf('|')).trim()
            val time = dateTime.substring(dateTime.indexOf('|') + 1).trim()
            binding.tvDate.text = date
            binding.tvTime.text = time
        }
    }

    private fun bindImages(item: UnpurchasedModuleItemViewType) {
        // A blank URL hides the teacher avatar. Otherwise ViewHelper.loadImageWithHttps loads it
        // with ic_personal_mentor passed as the default drawable.
        if (!item.instructorImage.isBlank()) {
            binding.ivTeacher.visibility = View.VISIBLE
            ViewHelper.loadImageWithHttps(
                itemView.context,
                binding.ivTeacher,
                item.instructorImage,
                ResourceR.drawable.ic_personal_mentor
            )
        } else {
            binding.ivTeacher.visibility = View.GONE
        }
        setCardBackground(item)
    }

    private fun setCardBackground(item: UnpurchasedModuleItemViewType) {
        // This only catches exceptions thrown while the request is built and submitted. A failed
        // download arrives later through onLoadFailed, which sets the rounded black drawable.
        try {
            setImageAsDrawable(item.bgImage, object : ImageLoader.Callback {
                override fun onLoadFailed() {
                    binding.cardBackground.background = ContextCompat.getDrawable(
                        itemView.context,
                        ResourceR.drawable.bg_correct_black_rounded_14dp
                    )
                }

                override fun onResourceReady(drawable: Drawable) {
                    binding.cardBackground.background = drawable
                }
            })
        } catch (e: Exception) {
            MessageHelper.showError(itemView.context, "Failed Loading Background Image")
        }
    }

    /**
     * submit() loads without a view target, so the drawable reaches the card only through this
     * listener, which forwards it to callback.
     */
    private fun setImageAsDrawable(imgURL: String?, callback: ImageLoader.Callback) {
        val resource = arrayOfNulls<Drawable>(1)
        Glide.with(itemView.context)
            .load(imgURL)
            .apply(ImageLoader.placeholderOptions(itemView.context, ResourceR.drawable.bg_correct_black_rounded_14dp))
            .listener(object : RequestListener<Drawable?> {
                override fun onResourceReady(
                    resourceInside: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    resource[0] = resourceInside
                    // A null drawable is not forwarded, so the callback receives neither call and
                    // the card keeps its current background.
                    resource[0]?.run {
                        callback.onResourceReady(this)
                    }
                    // Returning false from either listener method lets Glide continue its normal
                    // handling of the request.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    callback.onLoadFailed()
                    return false
                }
            })
            .submit()
    }

    private fun bindInactiveState(item: UnpurchasedModuleItemViewType, clickListener: CourseItemActions) {
        binding.ivSeen.setVisibility(View.GONE)
        binding.ivPlay.setVisibility(View.GONE)
        binding.ivReminder.setVisibility(View.VISIBLE)
        // The "{count}" token in modules_count is replaced with the number, so 3 modules puts "3"
        // in its place. A count of zero hides both module views.
        if (item.modulesCount != 0) {
            binding.tvModules.text = itemView.run {
                context.getString(ResourceR.string.modules_count)
                    .replace("{count}", item.modulesCount.toString())
            }
        } else {
            binding.tvModules.setVisibility(View.GONE)
            binding.ivModules.setVisibility(View.GONE)
        }

        if (item.isRegistered) {
            bindRegisteredState()
        } else {
            bindUnregisteredState(item, clickListener)
        }
    }

    private fun bindActiveState(
        item: UnpurchasedModuleItemViewType,
        clickListener: CourseItemActions
    ) {
        // Re-enables the root and gives it a real handler, because the inactive branches replace
        // the root's listener with a no-op on holders that get reused.
        binding.root.setEnabled(true)
        binding.root.setOnClickListener { v: View -> onActiveCardClick(clickListener, item, v) }
        if (item.modulesCount != 0) {
            binding.tvModules.visibility = View.VISIBLE
            binding.ivModules.visibility = View.VISIBLE
            // Prints completed over total, then the label: 2 of 5 gives "2/5 " followed by the
            // modules_completed text.
            binding.tvModules.text = String.format(
                "%s/%s %s",
                item.modulesCompleted,
                item.modulesCount,
                itemView.context.getString(ResourceR.string.modules_completed)
            )
            // The green tick appears only on an exact match. bind resets the icon to practice, so
            // a recycled card does not keep the tick.
            if (item.modulesCompleted == item.modulesCount) {
                binding.ivModules.setImageResource(ResourceR.drawable.ic_green_tick)
            }
        } else {
            binding.tvModules.setVisibility(View.GONE)
            binding.ivModules.setVisibility(View.GONE)
        }
        binding.actionContainer.setBackground(
            ContextCompat.getDrawable(
                itemView.context,
                ResourceR.drawable.bg_green_7dp
            )
        )
        binding.actionContainer.setOnClickListener { v: View -> onWatchButtonClick(clickListener, item, v) }
        binding.tvAction.setTextColor(ContextCompat.getColor(itemView.context, ResourceR.color.white))
        binding.ivReminder.setVisibility(View.GONE)
        binding.ivSeen.setVisibility(View.GONE)
        binding.ivPlay.setVisibility(View.VISIBLE)
        binding.tvAction.setText(itemView.context.getString(ResourceR.string.watch_now))
        // Watch-now is the default label. A seen module switches it to watch-again and shows the
        // seen icon.
        if (item.isSeen) {
            binding.tvAction.setText(itemView.context.getString(ResourceR.string.watch_again))
            binding.ivSeen.setVisibility(View.VISIBLE)
        } else {
            binding.ivSeen.setVisibility(View.GONE)
        }

        val lp = binding.tvAction.layoutParams
        // The cast requires tvAction's parent to be a ConstraintLayout, otherwise it throws
        // ClassCastException. ViewHelper converts the 8 dp margin to pixels.
        val layoutParams = lp as ConstraintLayout.LayoutParams
        layoutParams.marginStart = ViewHelper.dpToPxSystem(8)
        binding.tvAction.layoutParams = layoutParams

        // Active items must carry both times, because !! throws NullPointerException on null.
        val curTime = item.curTime!!
        val endTime = item.endTime!!
        val result: Boolean = isModuleOver(curTime, endTime)
        if (!result) {
            setLiveNowUI(item)
        }
    }

    /**
     * Parses both server timestamps with DateUtils. after() is strict, so a current time equal to
     * the end time counts as not over and the card still gets the live-now tag.
     */
    fun isModuleOver(currentTime: String, endTime: String): Boolean {
        val currentDate = DateUtils.parseServerTime(currentTime)
        val utcDate = DateUtils.parseServerTime(endTime)
        return currentDate.after(utcDate)
    }

    private fun setLiveNowUI(item: UnpurchasedModuleItemViewType) {
        binding.tvLiveStatus.setText(itemView.context.getString(ResourceR.string.live_now))
        binding.tvLiveStatus.setTextColor(ContextCompat.getColor(itemView.context, ResourceR.color.white))
        binding.ivLiveStatus.setImageDrawable(ContextCompat.getDrawable(itemView.context, ResourceR.drawable.ic_select_live_course))
        binding.liveStatusContainer.setBackground(
            ContextCompat.getDrawable(
                itemView.context,
                ResourceR.drawable.bg_red_solid_tag
            )
        )
    }

    /**
     * The card body and the watch button both pass the item's selvoLiaModuleBundle to
     * onItemClicked.
     */
    private fun onActiveCardClick(
        clickListener: CourseItemActions,
        item: UnpurchasedModuleItemViewType,
        v: View
    ) {
        clickListener.onItemClicked(item.selvoLiaModuleBundle)
    }

    private fun onWatchButtonClick(
        clickListener: CourseItemActions,
        item: UnpurchasedModuleItemViewType,
        v: View?
    ) {
        clickListener.onItemClicked(item.selvoLiaModuleBundle)
    }

    /**
     * Unregistered cards get a blue set-reminder button, and taps on the card body go to a no-op.
     */
    private fun bindUnregisteredState(
        item: UnpurchasedModuleItemViewType,
        clickListener: CourseItemActions
    ) {
        binding.tvAction.setText(itemView.context.getString(ResourceR.string.set_reminder))
        binding.actionContainer.setBackgroundResource(ResourceR.drawable.bg_dodger_blue_7dp)
        binding.tvAction.setTextColor(ContextCompat.getColor(itemView.context, ResourceR.color.white))
        binding.ivReminder.setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                ResourceR.drawable.ic_bell_blue_white
            )
        )
        binding.actionContainer.setOnClickListener { view ->
            onSetReminderClick(
                item,
                this,
                clickListener,
                view
            )
        }
        binding.root.setOnClickListener { view -> ignoreCardClick(view) }
    }

    private fun onSetReminderClick(
        item: UnpurchasedModuleItemViewType,
        viewHolder: UnpurchasedModuleViewHolder2,
        clickListener: CourseItemActions,
        view: View?
    ) {
        // Marks the bundle as a reminder request before passing it to onItemClicked. It also
        // switches the card to the registered look at once, without waiting for a rebind.
        item.selvoLiaModuleBundle.isSetReminderClicked = true
        viewHolder.bindRegisteredState()
        clickListener.onItemClicked(item.selvoLiaModuleBundle)
    }

    /**
     * Runs on bind for registered items and right after a reminder tap. The text and the bell take
     * the theme's color_textPrimary, with the bell tinted through SRC_IN.
     */
    private fun bindRegisteredState() {
        binding.tvAction.setText(itemView.context.getString(ResourceR.string.reminder_on))
        binding.actionContainer.setBackgroundResource(ResourceR.drawable.bg_white_background_7dp)
        binding.tvAction.setTextColor(ThemeUtils.getThemeColor(itemView.context, ResourceR.attr.color_textPrimary))
        binding.ivReminder.setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                ResourceR.drawable.ic_demo_reminder_on
            )
        )
        binding.ivReminder.setColorFilter(
            ThemeUtils.getThemeColor(
                itemView.context,
                ResourceR.attr.color_textPrimary
            ), PorterDuff.Mode.SRC_IN
        )
        binding.ivPlay.setVisibility(View.GONE)
        binding.ivReminder.setVisibility(View.VISIBLE)
        // This background replaces the white one set above, so the primary-colour bordered
        // drawable is the one shown.
        binding.actionContainer.setBackgroundResource(ResourceR.drawable.bg_rounded_border_primary_color)
        // The card body's listener becomes a no-op, so tapping a registered card does nothing.
        binding.root.setOnClickListener { view -> ignoreClick(view) }
    }

    private fun ignoreClick(view: View?) {
        // these click are disabled.
    }

    private fun ignoreCardClick(view: View?) {}
}
