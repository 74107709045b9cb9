/*
 * Binds one module card of a course listing and chooses between an active state and an inactive
 * state from the item. bind fills the title, mentor, subject, the date and time split from one
 * string, the teacher image and the description background. It then calls bindActiveState or
 * bindInactiveState. The active state offers watching and can show a live-now tag or the class
 * duration. The inactive state shows either a registered reminder or a set-reminder button. Each
 * state resets the root click listener, and clicks reach CourseItemActions with the item's module
 * bundle.
 */
package app.course.viewholders

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.UnpurchasedModuleBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedModuleItemViewType
import com.dornerio.tbapp.resource_module.R
import app.common.ImageLoader
import app.common.ThemeUtils
import app.common.ViewHelper
import app.course.viewholders2.CourseItemActions
import app.ui.messages.MessageHelper

class UnpurchasedModuleViewHolder(private val binding: UnpurchasedModuleBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * item.date must contain a '|': the trimmed text before it becomes the date and the text after
     * it becomes the time, so "X | Y" gives "X" and "Y". Without a '|', indexOf returns -1 and
     * substring(0, -1) throws.
     */
    private fun bindDateAndTime(item: UnpurchasedModuleItemViewType) {
        with(binding) {
            textDemoDate.text = item.date.substring(0, item.date.indexOf('|')).trim()
            textDemoTime.text = item.date.substring(item.date.indexOf('|') + 1).trim()
        }
    }

    /**
     * The teacher image is loaded only for a non-blank URL, with the mentor icon as placeholder;
     * the card background is requested on every bind.
     */
    private fun bindImages(item: UnpurchasedModuleItemViewType) {
        with(itemView) {
            if (!item.instructorImage.isBlank()) {
                ViewHelper.loadImageWithHttps(
                    this.context,
                    binding.ivTeacher,
                    item.instructorImage,
                    R.drawable.ic_personal_mentor
                )
            }

            setCardBackground(item)
        }
    }

    /**
     * Switches the button to the reminder-on look: text and icon are tinted with the theme's
     * primary text color through SRC_IN, and the button gets a bordered background. The card gets
     * noOpClick, so tapping it does nothing. onReminderClick also calls this to update the card
     * right after a tap.
     */
    private fun bindRegisteredState() {
        with(binding) {
            with(itemView) {
                textRegister.text = context.getString(R.string.reminder_on)
                textRegister.setTextColor(ThemeUtils.getThemeColor(context, R.attr.color_textPrimary))
                imageRegister.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_demo_reminder_on
                    )
                )
                imageRegister.setColorFilter(
                    ThemeUtils.getThemeColor(context, R.attr.color_textPrimary),
                    PorterDuff.Mode.SRC_IN
                )
                textWatchNow.visibility = View.GONE
                imageRegister.visibility = View.VISIBLE

                buttonRegister.setBackgroundResource(R.drawable.bg_rounded_border_primary_color)
                root.setOnClickListener(noOpClick)
            }
        }
    }

    /**
     * The loaded image becomes the description's background, and the rounded black drawable
     * replaces it when Glide reports a failure. The catch covers only exceptions thrown while the
     * request is built and submitted.
     */
    private fun setCardBackground(item: UnpurchasedModuleItemViewType) {

        try {

            setImageAsDrawable(item.bgImage, object : ImageLoader.LoadCallback {
                override fun onResourceReady(drawable: Drawable) {
                    binding.textDesc.background = drawable
                }

                override fun onLoadFailed() {
                    binding.textDesc.background =
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.bg_correct_black_rounded_14dp
                        )
                }
            })
        } catch (ex: Exception) {
            MessageHelper.showError(itemView.context, "Failed Loading Background Image")
        }
    }

    /**
     * Used for an active module whose end time has passed. The date row becomes a duration label,
     * and the time row shows the formatted range between the parsed start and end times. Assigning
     * layoutParams back makes the zeroed margins take effect.
     */
    private fun setDuration(item: UnpurchasedModuleItemViewType) {
        with(binding) {
            iconDate.visibility = View.GONE
            textDemoDate.text = itemView.context.getString(R.string.class_duration)
            val startTime = DateUtils.parseServerTime(item.startTime)
            val endTime = DateUtils.parseServerTime(item.endTime)
            textDemoTime.text = DateFormatter.formatDateRange(
                startTime,
                endTime
            )
            textDemoDate.layoutParams = (textDemoDate.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = ViewHelper.dpToPxSystem(0)
            }
            layoutDuration.layoutParams = (layoutDuration.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = ViewHelper.dpToPxSystem(0)
            }
        }

    }

    /**
     * Loads the URL as a Drawable with Glide's submit, which is not tied to any view, and forwards
     * the outcome to the callback. Only a non-null resource reaches onResourceReady. Returning
     * false lets Glide finish its own handling.
     */
    private fun setImageAsDrawable(URL: String, listener: ImageLoader.LoadCallback) {

        var loadedDrawable: Drawable? = null

        Glide.with(itemView.context)
            .load(URL)
            .apply(ImageLoader.createRequestOptions(itemView.context, R.drawable.bg_correct_black_rounded_14dp))
            .listener(object : RequestListener<Drawable> {

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    loadedDrawable = resource
                    resource?.let { listener.onResourceReady(it) }
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onLoadFailed()
                    return false
                }
            })
            .submit()
    }

    /**
     * Turns the tag into a live-now marker with white text, the live icon and a red background.
     */
    private fun setLiveNowUI(item: UnpurchasedModuleItemViewType) {

        with(binding) {
            textLiveTag.text = itemView.context.getString(R.string.live_now)
            textLiveTag.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            imageLiveTag.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_select_live_course
                )
            )
            layoutLiveTag.background =
                ContextCompat.getDrawable(itemView.context, R.drawable.bg_red_solid_tag)
        }

    }

    /**
     * Enables the card and sends both the card tap and the button tap to onModuleClick. The button
     * reads "watch now", or "watch again" with the verified mark when item.isSeen is set.
     */
    private fun bindActiveState(item: UnpurchasedModuleItemViewType, listener: CourseItemActions) {
        with(binding) {
            with(itemView) {
                root.isEnabled = true
                root.setOnClickListener { onRootClick(listener, item) }
                buttonRegister.setOnClickListener { onActionClick(listener, item) }

                textRegister.setTextColor(ContextCompat.getColor(context, R.color.white))
                buttonRegister.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_green_7dp)
                imageRegister.visibility = View.GONE
                textWatchNow.visibility = View.VISIBLE

                textRegister.text = context.getString(R.string.watch_now)
                if (item.isSeen) {
                    textRegister.text = context.getString(R.string.watch_again)
                    textVerified.visibility = View.VISIBLE
                } else {
                    textVerified.visibility = View.GONE
                }

                textRegister.layoutParams = (textRegister.layoutParams as ConstraintLayout.LayoutParams).apply {
                    marginStart = ViewHelper.dpToPxSystem(8)
                }

                // The live tag or the duration is chosen only when curTime and endTime are both
                // present. Equal times count as not over, so in that case the card shows live now.
                if (!item.curTime.isNullOrEmpty() && !item.endTime.isNullOrEmpty()) {
                    if (!isModuleOver(item.curTime!!, item.endTime!!)) {
                        setLiveNowUI(item)
                    } else {
                        setDuration(item)
                    }
                }
            }
        }
    }

    /**
     * Hides the active-state extras, then uses the registered look when item.isRegistered is set
     * and the set-reminder look otherwise.
     */
    private fun bindInactiveState(item: UnpurchasedModuleItemViewType, listener: CourseItemActions) {
        binding.textVerified.visibility = View.GONE
        binding.textWatchNow.visibility = View.GONE
        binding.imageRegister.visibility = View.VISIBLE

        if (item.isRegistered) {
            bindRegisteredState()
        } else {
            bindReminderState(item, listener)
        }
    }

    /**
     * Blue set-reminder button with a bell icon. A tap goes to onReminderClick with this holder so
     * the card can change at once, and the card itself gets ignoreClick.
     */
    private fun bindReminderState(item: UnpurchasedModuleItemViewType, listener: CourseItemActions) {
        with(binding) {
            with(itemView) {
                textRegister.text = context.getString(R.string.set_reminder)
                buttonRegister.setBackgroundResource(R.drawable.bg_dodger_blue_7dp)
                textRegister.setTextColor(ContextCompat.getColor(context, R.color.white))
                imageRegister.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_bell_blue_white
                    )
                )
                textWatchNow.visibility = View.GONE
                imageRegister.visibility = View.VISIBLE

                buttonRegister.setOnClickListener { onReminderClick(item, this@UnpurchasedModuleViewHolder, listener) }
                root.setOnClickListener(ignoreClick)
            }
        }
    }


    companion object {
        val layoutRes = com.dornerio.tbapp.select.R.layout.course_selling_demo_video_item_new

        fun create(inflater: LayoutInflater, parent: ViewGroup): UnpurchasedModuleViewHolder {
            val binding =
                DataBindingUtil.inflate<UnpurchasedModuleBinding>(
                    inflater,
                    layoutRes,
                    parent,
                    false
                )
            return UnpurchasedModuleViewHolder(binding)
        }

        /**
         * First flags the bundle with isSetReminderClicked, then redraws this holder as
         * registered, and only then reports the bundle through onModuleClick. item.isRegistered is
         * not changed here.
         */
        private fun onReminderClick(
            item: UnpurchasedModuleItemViewType,
            holder: UnpurchasedModuleViewHolder,
            listener: CourseItemActions
        ) {
            item.selvoLiaModuleBundle.let {
                it.isSetReminderClicked = true
                holder.bindRegisteredState()
                listener.onModuleClick(it)
            }
        }


        /**
         * onRootClick and onActionClick behave the same: both pass the item's module bundle to
         * onModuleClick.
         */
        private fun onRootClick(listener: CourseItemActions, item: UnpurchasedModuleItemViewType) {
            item.selvoLiaModuleBundle.let { listener.onModuleClick(it) }
        }

        private fun onActionClick(listener: CourseItemActions, item: UnpurchasedModuleItemViewType) {
            item.selvoLiaModuleBundle.let {
                listener.onModuleClick(it)
            }
        }

        /**
         * Setting an empty listener marks the card clickable, so a tap is consumed with no action.
         * It also replaces any listener left from an earlier binding.
         */
        private val ignoreClick = View.OnClickListener { }

        private val noOpClick = View.OnClickListener {}
    }

    /**
     * Returns true only when the parsed current time is strictly after the parsed end time; equal
     * times return false.
     */
    fun isModuleOver(currentTime: String, endTime: String): Boolean {
        val currDate = DateUtils.parseServerTime(currentTime)
        val endDate = DateUtils.parseServerTime(endTime)
        return currDate.after(endDate)
    }

    /**
     * An empty subject name is replaced by "GENERAL" on the item itself, so the model keeps that
     * value. The state binding runs last because setDuration may overwrite the date and time text
     * set by bindDateAndTime.
     */
    fun bind(item: UnpurchasedModuleItemViewType, clickListener: CourseItemActions) {
        with(binding) {
            textDemoTitle.text = item.moduleTitle
            if (item.instructoName.isNullOrEmpty()) {
                textMentor.visibility = View.GONE
            } else {
                textMentor.visibility = View.VISIBLE
                textMentor.text = item.instructoName
            }

            if (item.subjectName.isEmpty()) {
                item.subjectName = "GENERAL"
            }
            textSubject.text = item.subjectName
        }

        bindDateAndTime(item)
        bindImages(item)
        if (item.isActive) {
            bindActiveState(item, clickListener)
        } else {
            bindInactiveState(item, clickListener)
        }
    }
}
