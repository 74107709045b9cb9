/*
 * Fills one module card in a RecyclerView list from an UnpurchasedModuleItemViewType. bind first
 * writes the title, instructor, subject, date and time, teacher image and card background, then
 * picks the button look from isActive. Active items get a watch-now or watch-again button, plus a
 * live-now tag when the current time is not past the end time. Inactive items show either a
 * reminder-on look or a set-reminder button, depending on isRegistered. Each click path hands the
 * item's todayLiveClasspurchasedCourseModuleBundle to the CourseDashboardListener, and both state
 * branches set the video image and overlay visibility again on every bind because holders are
 * reused.
 */
package com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import app.common.ThemeUtils
import app.common.ViewHelper
import app.dashboard.CourseTodayVideoItemNewBinding
import app.download.CourseDashboardListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dornerio.tbapp.R
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedModuleItemViewType
import java.util.Date

class SelectVideoViewHolder(
    val binding: CourseTodayVideoItemNewBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Holds the same layout resource id that create inflates.
         */
        const val TODAY_LIVE_CLASSES = R.layout.course_today_video_item_new

        /**
         * Inflates the card with attachToParent false, because RecyclerView attaches the row view
         * itself, then wraps the binding in a new holder.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup): SelectVideoViewHolder {
            val binding =
                DataBindingUtil.inflate<CourseTodayVideoItemNewBinding>(inflater, R.layout.course_today_video_item_new, parent, false)
            return SelectVideoViewHolder(binding)
        }
    }

    fun bind(
        item: UnpurchasedModuleItemViewType,
        clickListener: CourseDashboardListener
    ) {

        binding.title.text = item.moduleTitle
        val teacherName = item.instructoName
        // A null or empty instructor name hides the label instead of showing blank text; the other
        // branch sets VISIBLE again because a reused holder may have hidden it.
        if(teacherName.isNullOrEmpty())
        {
            binding.instructorName.visibility = GONE
        }
        else {
            binding.instructorName.visibility = VISIBLE
            binding.instructorName.text = teacherName
        }
        // An empty subject is replaced by GENERAL on the item itself, so later reads of the same
        // item see the default too.
        if (item.subjectName.isEmpty()) {
            item.subjectName = "GENERAL"
        }
        binding.subjectName.text = item.subjectName

        bindDateAndTime(item)
        bindImages(item)

        // A tap anywhere on the card always sends the module bundle, whichever active or reminder
        // state is chosen below.
        binding.root.setOnClickListener {
            clickListener.onModuleClicked(item.todayLiveClasspurchasedCourseModuleBundle)
        }


        // isActive decides the button: active items can be watched, and inactive ones only offer
        // or show a reminder.
        if(item.isActive) {
            bindActiveState(item, clickListener)
        }
        else {
            bindInActiveState(item, clickListener)
        }
    }

    private fun bindInActiveState(item: UnpurchasedModuleItemViewType, clickListener: CourseDashboardListener) {
        binding.watchAgain.visibility = GONE
        binding.videoImage.visibility = GONE
        binding.videoImageOverlay.visibility = VISIBLE
        // isRegistered picks between the reminder-on look and the clickable set-reminder button.
        if(item.isRegistered) {
            bindRegisteredState()
        } else {
            bindSetReminderState(item, clickListener)
        }
    }

    /**
     * Runs both at bind time and right after a set-reminder tap, so the card changes its look at
     * once without waiting for a rebind.
     */
    private fun bindRegisteredState() {
        binding.watchNow.text = itemView.context.getString(R.string.reminder_on)
        binding.watchNow.setTextColor(ThemeUtils.getThemeColor(itemView.context, R.attr.color_textPrimary))
        binding.videoImageOverlay.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_demo_reminder_on))
        // SRC_IN tints the drawable with the theme's primary text color while keeping the
        // drawable's shape.
        binding.videoImageOverlay.setColorFilter(ThemeUtils.getThemeColor(itemView.context, R.attr.color_textPrimary), PorterDuff.Mode.SRC_IN)
        binding.videoImage.visibility = GONE
        binding.videoImageOverlay.visibility = VISIBLE
        binding.watchNowOverlay.setBackgroundResource(R.drawable.bg_rounded_border_primary_color)
    }

    private fun bindSetReminderState(item: UnpurchasedModuleItemViewType, clickListener: CourseDashboardListener) {
        binding.watchNow.text = itemView.context.getString(R.string.set_reminder)
        binding.watchNowOverlay.setBackgroundResource(R.drawable.bg_dodger_blue_7dp)
        binding.watchNow.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        binding.videoImageOverlay.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_bell_blue_white))
        binding.videoImage.visibility = GONE
        binding.videoImageOverlay.visibility = VISIBLE
        // On a tap the bundle is flagged first, then the card switches to the reminder-on look,
        // and only then does the listener receive the bundle, so the listener already sees
        // isSetReminderClicked as true.
        binding.watchNowOverlay.setOnClickListener {
            item.todayLiveClasspurchasedCourseModuleBundle.isSetReminderClicked = true
            bindRegisteredState()
            clickListener.onModuleClicked(item.todayLiveClasspurchasedCourseModuleBundle)
        }
    }

    private fun bindActiveState(
        item: UnpurchasedModuleItemViewType,
        clickListener: CourseDashboardListener
    ) {
        binding.root.isEnabled = true
        binding.watchNowOverlay.setOnClickListener {
            clickListener.onModuleClicked(item.todayLiveClasspurchasedCourseModuleBundle)
        }
        binding.watchNow.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        binding.watchNowOverlay.background = ContextCompat.getDrawable(
            itemView.context,
            R.drawable.bg_green_7dp
        )
        binding.videoImageOverlay.visibility = GONE
        binding.videoImage.visibility = VISIBLE
        // Watch now is the default label; a seen item overrides it with watch again and also shows
        // the watchAgain view.
        binding.watchNow.text = itemView.context.getString(R.string.watch_now)
        if (item.isSeen) {
            binding.watchNow.text = itemView.context.getString(R.string.watch_again)
            binding.watchAgain.visibility = VISIBLE
        } else {
            binding.watchAgain.visibility = GONE
        }
        // The 8dp start margin is assigned back through layoutParams on every active bind, because
        // setting the params is what requests a new layout.
        val anchor = binding.watchNow.layoutParams as ConstraintLayout.LayoutParams
        anchor.marginStart = ViewHelper.dpToPxSystem(8)
        binding.watchNow.layoutParams = anchor

        // The live-now tag needs both times, so if either one is null or empty the check is
        // skipped and no tag styling is applied.
        val timeIsPresent = !item.curTime.isNullOrEmpty() && !item.endTime.isNullOrEmpty()
        if (timeIsPresent) {
            // The non-null asserts are covered by timeIsPresent. For example, a current time equal
            // to the end time does not count as over, so the live-now styling is still applied.
            val isOverRun = isModuleOver(item.curTime!!, item.endTime!!)
            if (!isOverRun) {
                setLiveNowUI(item)
            }
        }
    }

    private fun bindImages(item: UnpurchasedModuleItemViewType) {
        // A blank instructor image skips loading, and the teacher ImageView keeps whatever it
        // already held.
        if(item.instructorImage.isBlank().not()) {
            ViewHelper.loadImageWithHttps(
                itemView.context,
                binding.ivTeacher,
                item.instructorImage,
                R.drawable.ic_personal_mentor
            )
        }
        setCardBackground(item)
    }

    private fun bindDateAndTime(item: UnpurchasedModuleItemViewType) {
        // For example, "a | b" gives a date of "a" and a time of "b". A null date throws, and so
        // does a date without '|': indexOf returns -1, so substring(0, -1) fails. The empty catch
        // absorbs the error and both text views keep their earlier text.
        try {
            // date and time are stored together, separated by '|'
            val date: String = item.date!!.substring(0, item.date!!.indexOf('|')).trim()
            val time: String = item.date!!.substring(item.date!!.indexOf('|') + 1).trim()
            binding.timeString.text = date
            binding.timeValue.text = time
        } catch (e: Exception) {
        }
    }

    private fun setCardBackground(item: UnpurchasedModuleItemViewType) {
        try {
            // The try only catches errors raised while starting the request. A failed download
            // instead reaches onLoadFailed, which sets the bg_correct_black_rounded_14dp drawable
            // as the background.
            setImageAsDrawable(item.bgImage, object : ImageLoader.ImageRequestListener {
                override fun onResourceReady(drawable: Drawable) {
                    binding.cardBackground.background = drawable
                }

                override fun onLoadFailed() {
                    binding.cardBackground.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_correct_black_rounded_14dp)
                }
            })
        } catch (e: Exception) {
            Common.showToast(itemView.context, "Failed Loading Background Image")
        }
    }

    /**
     * Loads url with Glide through submit(), which fetches the image without binding it to a view,
     * and reports the outcome to imageRequestListener; the caller then uses the drawable as a
     * background.
     */
    private fun setImageAsDrawable(url: String?, imageRequestListener: ImageLoader.ImageRequestListener) {
        var drawable: Drawable? = null
        Glide.with(itemView.context).load(url)
                .apply(ImageLoader.placeholderOptions(itemView.context, R.drawable.bg_correct_black_rounded_14dp))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(glideException: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        imageRequestListener.onLoadFailed();
                        // Returning false lets Glide continue its normal failure handling after
                        // the callback has run.
                        return false;
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        drawable = resource;
                        // A null resource is not passed on, so in that case the caller receives
                        // neither callback.
                        drawable?.let { imageRequestListener.onResourceReady(it) }
                        return false
                    }
                }).submit()
    }

    private fun setDuration(item: UnpurchasedModuleItemViewType) {
        binding.duration.visibility = GONE
        binding.timeString.text = itemView.context.getString(R.string.class_duration)
        val startDate = Common.parseServerTime(item.startTime)
        val endDate = Common.parseServerTime(item.endTime)
        binding.timeValue.text =
            DateFormatter.formatRange(startDate, endDate)

        val anchor = binding.timeString.layoutParams as ConstraintLayout.LayoutParams
        anchor.marginStart = ViewHelper.dpToPxSystem(0)
        binding.timeString.layoutParams = anchor

        val anchor2 = binding.timeContainer.layoutParams as ConstraintLayout.LayoutParams
        anchor2.topMargin = ViewHelper.dpToPxSystem(0)
        binding.timeContainer.layoutParams = anchor2
    }

    /**
     * Parses both strings with Common.parseServerTime and returns true only when the current time
     * is strictly after the end time, so equal times count as not over.
     */
    fun isModuleOver(currentTime: String, endTime: String): Boolean {
        val currentTimeStamp: Date = Common.parseServerTime(currentTime)
        val endTimeStamp: Date = Common.parseServerTime(endTime)
        return currentTimeStamp.after(endTimeStamp)
    }

    private fun setLiveNowUI(item: UnpurchasedModuleItemViewType) {
        binding.liveNowText.text = itemView.context.getString(R.string.live_now)
        binding.liveNowText.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        binding.liveNow.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_select_live_course))
        binding.liveNowBg.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_red_solid_tag)
    }
}
