/*
 * Binds a card for one of today's live classes or lessons, showing its thumbnail, a status tag, an
 * activity count or play icon, an instructor and subject line, and a click target. The status tag
 * depends on whether the class is live now, was live, or is upcoming. The thumbnail area depends
 * on whether the item is a lesson with activities. Later steps overwrite visibility set by earlier
 * ones, so the last matching rule decides each view's final state, and reordering the steps
 * changes what is shown. create inflates the layout through data binding.
 */
package com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.setDebouncedClickListener
import app.databinding.ItemTodayLiveClassesBinding
import com.bumptech.glide.Glide
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.selvoLia.TodayLiveClasses

class LiveClassViewHolder(val binding: ItemTodayLiveClassesBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: TodayLiveClasses) {
        binding.moduleNameTv.text = item.moduleName
        // Clearing on an empty URL keeps a recycled card from showing the previous item's image.
        if (item.thumbnailUrl.isNotEmpty()) Glide.with(itemView.context).load(item.thumbnailUrl).into(binding.thumbnailIv)
        else Glide.with(itemView.context).clear(binding.thumbnailIv)

        // This branch sets no visibility; the check after the thumbnail block makes the tag
        // visible.
        if (item.liveNow) {
            binding.liveStatusTv.text = "Live Now"
            binding.liveStatusTv.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.red))
            binding.liveStatusTv.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        } else if (item.wasLive) {
            // For a lesson that was live, the tag is left untouched here and is hidden by the
            // later check.
            if (!item.isLesson) {
                binding.liveStatusTv.visibility = View.VISIBLE
                binding.liveStatusTv.text = "Was live at " + DateFormatter.formatDateTime(item.startTime)
                binding.liveStatusTv.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_600))
                binding.liveStatusTv.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_grey_border_tag)
            }
        } else {
            // When the start time fails this check, the tag keeps its current text and colours.
            val isValidServerDate = DateUtils.isValidServerDate(item.startTime)
            if (isValidServerDate) {
                if (item.isResheduled) {
                    binding.liveStatusTv.text =
                        "Rescheduled to: " + DateUtils.formatServerDate(item.startTime)
                } else {
                    binding.liveStatusTv.text = "Live at " + DateFormatter.formatDateTime(item.startTime)
                }

                binding.liveStatusTv.setTextColor(ContextCompat.getColor(itemView.context, R.color.red))
                binding.liveStatusTv.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_red_border)
                binding.activityCountTv.visibility = View.INVISIBLE
                binding.liveStatusTv.visibility = View.VISIBLE
            }
        }
        // Activity-count visibility set in this block is overwritten further down; the
        // rescheduled check at the end hides it for rescheduled classes that are not live yet.
        if (item.isLesson || item.isLiveLesson) {
            if (item.activityCount > 0) {
                // Example: a count of 1 gives "1 Activity" and a count of 3 gives "3 Activities".
                val buttonText = if (item.activityCount == 1) "Activity" else "Activities"
                binding.activityCountTv.text = "${item.activityCount} $buttonText"
                binding.thumbnailIv.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_lessons_thumbnail)
                binding.playIconIv.visibility = View.GONE
                binding.activityCountTv.visibility = View.VISIBLE
            } else {
                binding.thumbnailIv.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_video_thumb)
                binding.playIconIv.visibility = View.VISIBLE
                binding.playIconIv.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_video_play_button))
                binding.activityCountTv.visibility = View.INVISIBLE
            }
        } else {
            binding.thumbnailIv.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_video_thumb)
            binding.playIconIv.visibility = View.VISIBLE
            binding.playIconIv.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_video_play_button))
            binding.activityCountTv.visibility = View.INVISIBLE
        }
        // Only lessons that were live hide the tag. Every other case shows it, including live
        // lessons that were live, since they are not isLesson.
        if (item.wasLive && item.isLesson)
            binding.liveStatusTv.visibility = View.GONE
        else
            binding.liveStatusTv.visibility = View.VISIBLE

        binding.instructorTv.visibility = View.VISIBLE
        // There are four cases: only a subject tag shows the tag, neither hides the line but keeps
        // its space, only an instructor shows "By <instructor>", and both show "By <instructor> |
        // <subject>". Only the first check also treats a null instructor as empty.
        when {
            item.isSubjectTagAvailable && TextUtils.isEmpty(item.instructor) -> {
                binding.instructorTv.text = item.subjectTag
            }
            item.instructor.isEmpty() && !item.isSubjectTagAvailable -> binding.instructorTv.visibility = View.INVISIBLE
            item.instructor.isNotEmpty() && !item.isSubjectTagAvailable -> {
                binding.instructorTv.text = "By ${item.instructor}"
            }
            item.isSubjectTagAvailable && item.instructor.isNotEmpty() -> {
                binding.instructorTv.text =
                    "By ${item.instructor}" + " | " + item.subjectTag
            }
        }
        //hide the activity count if class is rescheduled and not live yet
        if (item.isResheduled && !item.liveNow && !item.wasLive) {
            binding.activityCountTv.visibility = View.INVISIBLE
        }else if ((item.isLesson || item.isLiveLesson) && item.activityCount > 0)
            // This restores the count for lessons with activities in case the upcoming-class
            // branch made it invisible.
            binding.activityCountTv.visibility = View.VISIBLE

        // The click handler captures the item from this bind. Lessons and live lessons open the
        // lesson explorer, and everything else opens the course video screen.
        binding.cardView.setDebouncedClickListener {
            if (item.isLesson || item.isLiveLesson) {
                LessonsExploreActivity.startCourseLesson(
                    itemView.context,
                    item.courseId,
                    item.moduleId
                )
            } else {
                CourseVideoActivity.startCourseVideo(
                    itemView.context,
                    item.courseId,
                    item.moduleId,
                    false,
                    null,
                    item.courseName,
                    item.sectionId,
                    item.courseName,
                    null
                )
            }
        }
    }

    companion object {

        /**
         * The view is not attached to the parent because RecyclerView adds item views itself.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup): LiveClassViewHolder {
            val binding = DataBindingUtil.inflate(inflater, TODAY_LIVE_CLASSES, parent, false) as ItemTodayLiveClassesBinding
            return LiveClassViewHolder(binding)
        }
        /**
         * This is the layout resource that create inflates.
         */
        const  val TODAY_LIVE_CLASSES = R.layout.item_today_live_classes
    }
}
