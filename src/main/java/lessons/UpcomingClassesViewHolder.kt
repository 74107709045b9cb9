/*
 * Binds an upcoming-class row: name, start time, a month and day badge, a reminder bell, and a
 * live look when the reference time falls inside the lesson. bind parses the start, end and
 * current times, then runs the detail, live-state, icon and listener binders in that order, so the
 * live state can hide the time text that bindDetails has just filled. Bell taps go through the
 * adapter's CourseItemListener, limited by a per-Lesson remindCount. Card taps emit a
 * MasterclassBundle with the holder's context.
 */
package lessons

import android.content.Context
import android.graphics.Color
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.UpcomingClassesBinding
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.masterclass.R
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import app.network.api.CourseItemListener
import app.masterclass.MasterclassBundle
import app.masterclass.MasterclassModule
import java.util.Date

class UpcomingClassesViewHolder constructor(
    var context: Context,
    val binding: UpcomingClassesBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        lesson: Lesson?,
        listener: CourseItemListener?
    ) {
        lesson?.let {
            // A missing server time is not parsed, so the device clock applies below.
            val timeZoneCur = lesson.curTime
            val currentDate = timeZoneCur?.let { DateUtils.parseDate(it) }

            // Start and end must parse to non-null dates, as asserted when they are passed on
            // below.
            val startTime = DateUtils.parseDate(lesson.properties.startTime)
            val endTime = DateUtils.parseDate(lesson.properties.endTime)
            // The device clock applies whenever curTime is missing or parses to null.
            val timeStamp = currentDate ?: Date()

            bindDetails(lesson, startTime!!)
            bindLiveState(startTime, timeStamp, endTime!!)
            bindIcon(lesson)
            bindClickListeners(lesson, listener)
        }
    }

    private fun bindIcon(lesson: Lesson) {
        // reminderFlag picks the solid bell and otherwise the stroked one; it is set on every bind
        // so a recycled holder always matches its lesson.
        if (lesson.reminderFlag) {
            binding.ivRemind.setImageResource(com.dornerio.tbapp.resource_module.R.drawable.ic_remind_solid_bell)
        } else {
            binding.ivRemind.setImageResource(
                com.dornerio.tbapp.resource_module.R.drawable.ic_notification_bell_stroked
            )
        }
    }

    private fun bindClickListeners(lesson: Lesson, listener: CourseItemListener?) {
        binding.ivRemind.setOnClickListener {
            onRemindClicked(lesson, listener, this, it)
        }
        binding.root.setOnClickListener {
            onCardClicked(lesson, this, it)
        }
    }

    private fun bindDetails(lesson: Lesson, startTime: Date) {
        binding.tvLessonName.text = lesson.properties.name
        // Prefixes the localized time label to a 12-hour start time such as 02:30 PM.
        binding.tvTime.text =
            context.getString(com.dornerio.tbapp.resource_module.R.string.time) + " " +
                DateFormat.format("hh:mm a", startTime)
        binding.tvMonth.text = DateFormat.format("MMM", startTime) // month
        binding.tvDay.text = DateFormat.format("dd", startTime)
        binding.cardDate.strokeColor =
            ContextCompat.getColor(context, com.dornerio.tbapp.resource_module.R.color.orange_ff9b81)
        binding.cardDate.strokeWidth = 0
    }

    private fun bindLiveState(startTime: Date, timeStamp: Date, endTime: Date) {
        // Both bounds are strict: with a 10:00 start and an 11:00 end, 10:30 is live, but exactly
        // 10:00 or 11:00 is not.
        if (startTime < timeStamp && endTime > timeStamp) {
            binding.liveTag.visibility = View.VISIBLE
            binding.tvTime.visibility = View.GONE
            binding.ivRemind.visibility = View.GONE
            binding.tvMonth.setTextColor(Color.parseColor("#F46362"))
            binding.tvMonth.setBackgroundColor(Color.parseColor("#FAE0DD"))
            binding.tvDay.background =
                ContextCompat.getDrawable(
                    context,
                    com.dornerio.tbapp.resource_module.R.drawable.bg_live_rounded5_gradient_red
                )

            binding.cardDate.cardElevation = 6F
        } else {
            // Restores the visibilities, text colour, day and month backgrounds and elevation that
            // the live branch changes, because holders are recycled across lessons.
            binding.liveTag.visibility = View.GONE
            binding.tvTime.visibility = View.VISIBLE
            binding.ivRemind.visibility = View.VISIBLE
            binding.cardDate.strokeWidth = 0
            binding.tvDay.setBackgroundColor((Color.BLACK))
            binding.tvMonth.setTextColor(Color.BLACK)
            binding.tvMonth.setBackgroundColor(Color.TRANSPARENT)
            binding.cardDate.cardElevation = 0F
        }
    }

    companion object {
        private val layoutRes = R.layout.item_upcoming_classes
        val layoutId: Int
            get() = layoutRes

        private fun onRemindClicked(
            item: Lesson,
            listener: CourseItemListener?,
            holder: UpcomingClassesViewHolder,
            view: View
        ) {
            // Reminders are only offered for the first few taps
            if (item.remindCount < 4)
                listener?.onReminderClicked(item)
            else
                Toast.makeText(
                    holder.context,
                    holder.context.getString(com.dornerio.tbapp.resource_module.R.string.reminder_disabled_msg),
                    Toast.LENGTH_SHORT
                ).show()
            // remindCount grows on every tap, whether or not it was allowed. Starting from 0, taps
            // one to four reach the listener and later taps only show the toast.
            item.remindCount++
        }

        private fun onCardClicked(item: Lesson, holder: UpcomingClassesViewHolder, view: View) {
            // Only the ids, series name and skill-course flag are passed, and missing ids become
            // empty strings. The named argument leaves the other bundle parameters at their
            // defaults.
            val bundle = MasterclassBundle(
                item._id ?: "", item.mcSeriesId ?: "", item.mcSeriesName,
                isSkillCourse = item.isSkillCourse
            )
            MasterclassModule.emitPair(Pair(holder.context, bundle))
        }

        /**
         * Inflates without attaching to the parent, because RecyclerView attaches item views
         * itself.
         */
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup) = UpcomingClassesViewHolder(
            context,
            DataBindingUtil.inflate(inflater, layoutId, parent, false)
        )
    }
}
