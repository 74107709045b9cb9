/*
 * Binds a lesson card on the series dashboard: name, instructor, date, time, series, a live or
 * upcoming tag, an action row and two tap targets. The first element of lesson.lessonTypeAndTime()
 * drives most of this. Type 0 shows the live tag and an arrow and routes card taps to the
 * live-class bundle, type 1 shows the upcoming tag and a reminder state, and other values fall
 * back to join text. Reminder taps go to the adapter's CourseItemListener and increment
 * remindCount on the Lesson itself.
 */
package lessons

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.SeriesDashboardBinding
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.masterclass.R
import com.dornerio.tbapp.masterclass.ui.seriesDetails.SeriesDetailsTabActivity
import com.dornerio.tbapp.models.velviRa.SelectExploreEvent
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import common.setClickAction
import de.greenrobot.event.EventBus
import app.common.ImageLoader
import app.network.api.CourseItemListener
import app.masterclass.MasterclassBundle
import app.masterclass.MasterclassBundleLiveClass
import app.masterclass.MasterclassModule
import app.masterclass.MasterclassHelper.MasterclassUtils as ViewUtils

class SeriesDashboardViewHolder constructor(
    var context: Context,
    val binding: SeriesDashboardBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * dateTimestamp must be a Lesson or null, because any other type fails the cast, and null
     * binds nothing. The type triple is computed once here for the tag and action binders, while
     * the click handlers recompute it at tap time.
     */
    fun bind(dateTimestamp: Any?, listener: CourseItemListener?) {
        val lesson = dateTimestamp as Lesson?
        lesson?.let {
            val lessonTypeAndTime = lesson.lessonTypeAndTime()
            bindDates(lesson)
            bindInstructor(lesson)
            bindTags(lessonTypeAndTime)
            bindActionButton(lesson, lessonTypeAndTime)
            // Strike-through is cleared on every bind, because a recycled holder may still carry
            // it from a lesson whose reminder limit was reached.
            binding.tvAction.paintFlags = binding.tvAction.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            bindClickListeners(lesson, listener)
        }
    }

    private fun bindInstructor(lesson: Lesson) {
        // Only the first instructor is used, and a missing list, instructor or image all produce
        // an empty URL.
        val instructorImageUrl: String = lesson.instructors?.getOrNull(0)?.image ?: ""
        if (instructorImageUrl.isNotEmpty()) {
            ImageLoader.loadImage(binding.ivTeacher, instructorImageUrl, null, null)
            binding.ivTeacher.scaleType = ImageView.ScaleType.FIT_END
        } else {
            binding.ivTeacher.apply {
                scaleType = ImageView.ScaleType.CENTER
                background = null
                setImageResource(com.dornerio.tbapp.resource_module.R.drawable.ic_select_logo_transparent)
            }
        }
        binding.ivTeacherBackground.visibility = if (instructorImageUrl.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun bindActionButton(lesson: Lesson, lessonTypeAndTime: Triple<Int?, String?, String?>) {
        val reminderIcon = binding.ivRemindIcon
        val lessonType = lessonTypeAndTime.first
        // Only type 0 gets an end arrow; passing 0 for the other types removes any arrow a
        // recycled holder had.
        binding.tvAction.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            if (lessonType == 0) com.dornerio.tbapp.resource_module.R.drawable.ic_right_arrow_stroked else 0,
            0
        )
        when (lessonType) {
            1 -> {
                // reminderFlag switches both the icon and the label; for example, a flagged type 1
                // lesson shows the tick and the reminder-set text.
                if (lesson.reminderFlag) {
                    reminderIcon.setImageResource(com.dornerio.tbapp.resource_module.R.drawable.ic_tick_blue_bg)
                    binding.tvAction.text =
                        reminderIcon.context.getString(com.dornerio.tbapp.resource_module.R.string.reminder_set)
                } else {
                    reminderIcon.setImageResource(
                        com.dornerio.tbapp.resource_module.R.drawable.ic_notification_bell_stroked
                    )
                    binding.tvAction.text =
                        reminderIcon.context.getString(com.dornerio.tbapp.resource_module.R.string.remind_me)
                }
            }
            else -> {
                binding.tvAction.text =
                    reminderIcon.context.getString(com.dornerio.tbapp.resource_module.R.string.join_class)
            }
        }
    }

    private fun bindDates(lesson: Lesson) {
        val date = DateUtils.parseDate(lesson.properties.startTime)
        binding.tvLessonName.text = lesson.properties.name
        binding.tvInstructorName.text = lesson.instructors?.getOrNull(0)?.name ?: "NA"
        binding.tvDate.text = DateFormat.format("dd MMM", date)
        binding.tvTime.text = DateFormat.format("hh:mm a", date)
        binding.tvSeriesName.text = lesson.mcSeriesName
    }

    private fun bindClickListeners(lesson: Lesson, listener: CourseItemListener?) {
        binding.viewSeriesDetails.setOnClickListener {
            openSeriesDetailsOnClick(this, lesson, it)
        }
        binding.linearReminder.setClickAction {
            val lessonType = lesson.lessonTypeAndTime().first
            // Type 0 has no reminder, so this row acts like the card and runs onCardClicked
            // through the root's click listener.
            if (lessonType == 0) {
                binding.root.performClick()
            } else {
                // Reminders are only offered for the first few taps
                if (lesson.remindCount < 4) {
                    listener?.onReminderClicked(lesson)
                    binding.tvAction.paintFlags = binding.tvAction.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                } else {
                    binding.tvAction.paintFlags = binding.tvAction.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    Toast.makeText(
                        context,
                        context.getString(com.dornerio.tbapp.resource_module.R.string.reminder_disabled_msg),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // The count rises on every non-type-0 tap, whether or not it was allowed. Starting
                // from 0, taps one to four reach the listener, and the fifth tap onward strikes
                // through the label and shows the toast.
                lesson.remindCount++
            }
        }
        binding.root.setOnClickListener {
            onCardClicked(lesson, this, it)
        }
    }

    private fun bindTags(lessonTypeAndTime: Triple<Int?, String?, String?>) {
        // Type 0 shows only the live tag and hides the bell. Type 1 shows the upcoming tag and the
        // bell. Any other value, including null, shows neither tag but keeps the bell.
        ViewUtils.setViewVisible(binding.linearLiveTag, lessonTypeAndTime.first == 0)
        ViewUtils.setViewVisible(binding.linearUpcomingTag, lessonTypeAndTime.first == 1)
        ViewUtils.setViewVisible(binding.ivRemindIcon, lessonTypeAndTime.first != 0)
    }

    companion object {
        private val layoutRes = R.layout.item_series_dashboard
        val layoutId: Int
            get() = layoutRes

        /**
         * The holder's context must be an Activity for this cast; the series id, request code and
         * skill-course flag go to startForResult.
         */
        private fun openSeriesDetailsOnClick(holder: SeriesDashboardViewHolder, item: Lesson, view: View) {
            SeriesDetailsTabActivity.startForResult(
                holder.context as Activity,
                item.mcSeriesId,
                110,
                item.isSkillCourse
            )
        }

        private fun onCardClicked(item: Lesson, holder: SeriesDashboardViewHolder, view: View) {
            val bundle = MasterclassBundle(
                item._id ?: "", item.mcSeriesId ?: "", item.mcSeriesName,
                item.getPitchId(), item.isSkillCourse
            )
            // Scans every module and keeps the id of the last one typed Live Class; if there is
            // none, the live bundle carries an empty id.
            var liveActivityID = ""
            item.modules?.forEach { module ->
                if (module.type == "Live Class") {
                    liveActivityID = module.id
                }
            }
            val liveBundle = MasterclassBundleLiveClass(
                item._id ?: "", item.mcSeriesId ?: "", item.mcSeriesName,
                item.getPitchId(), liveActivityID, true, item.isSkillCourse
            )
            // Both bundles are built up front, but only type 0 emits the live bundle, and every
            // other type emits the plain one.
            when (item.lessonTypeAndTime().first) {
                0 -> {
                    MasterclassModule.emitPair(
                        Pair(holder.context, liveBundle)
                    )
                }
                else -> {
                    MasterclassModule.emitPair(Pair(holder.context, bundle))
                }
            }
            // The explore event is posted after routing, whichever bundle was emitted.
            EventBus.getDefault().post(SelectExploreEvent("MasterclassEntity", item.mcSeriesName))
        }

        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup) = SeriesDashboardViewHolder(
            context,
            DataBindingUtil.inflate(inflater, layoutId, parent, false)
        )
    }
}
