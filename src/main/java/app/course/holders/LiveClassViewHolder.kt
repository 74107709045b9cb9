/*
 * Shows one enrolled live class with its progress, title and a line about the next live session.
 * Clicks on the row go to the supplied CourseSearchViewModel. When there is none, they go to the
 * holder itself, which implements that interface and opens SelvoLiaActivity for the class.
 * Depending on getNextLiveClassStatusString, the next-session line is hidden, shows a
 * minutes-and-seconds countdown, or shows a status text.
 */
package app.course.holders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.selvoLia.SelvoLiaActivity
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.course.allCourses.EnrolledClassData
import dl.CourseSearchViewModel
import databinding.LiveClassBinding
import java.util.concurrent.TimeUnit

class LiveClassViewHolder(private val binding: LiveClassBinding) :
    RecyclerView.ViewHolder(binding.root), CourseSearchViewModel {

    /**
     * Written only by updateCountdown, which sets it before formatting.
     */
    private var timeFormat: String = ""

    fun bind(
        context: Context,
        viewModel: CourseSearchViewModel?,
        enrolledClassData: EnrolledClassData
    ) {
        binding.enrolledClassData = enrolledClassData
        // With no view model the holder stands in as the layout's listener, so the binding always
        // has one.
        if (viewModel == null) {
            binding.listener = this
        } else {
            binding.listener = viewModel
        }
        // Uses the same fallback as the binding listener: a null viewModel routes the click to
        // this holder's onEnrolledClassClicked.
        binding.root.setOnClickListener { (viewModel ?: this).onEnrolledClassClicked(enrolledClassData) }
        binding.lifeClassProgress.progress = enrolledClassData.progressPercentage
        binding.courseName.text = enrolledClassData.classes.titles
        // The status string is fetched up to three times in this chain of branches;
        // "live_class_expired" hides the line entirely.
        if (enrolledClassData.getNextLiveClassStatusString(context) == "live_class_expired") {
            binding.nextLc.visibility = View.GONE
        } else {
            // A null or empty status switches to the countdown built from nextLiveClassTimeLeft.
            if (enrolledClassData.getNextLiveClassStatusString(context).isNullOrEmpty()) {
                binding.nextLc.visibility = View.VISIBLE
                updateCountdown(enrolledClassData.nextLiveClassTimeLeft)
            } else {
                binding.nextLc.visibility = View.VISIBLE
                binding.nextLc.text = enrolledClassData.getNextLiveClassStatusString(context)
            }
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): LiveClassViewHolder {
            return LiveClassViewHolder(
                DataBindingUtil.inflate(
                    inflater,
                    R.layout.course_progress_item,
                    viewGroup,
                    false
                )
            )
        }
    }

    /**
     * The fallback click handler opens SelvoLiaActivity with a bundle built from the class id and
     * title.
     */
    override fun onEnrolledClassClicked(enrolledClassData: EnrolledClassData) {
        val context = binding.root.context
        val selvoLiaBundle = SelvoLiaBundle(
            enrolledClassData.classes?._id!!,
            enrolledClassData.classes.titles,
        )
        SelvoLiaActivity.launch(context, selvoLiaBundle)
    }

    /**
     * Formats only the minutes within the hour and the seconds within the minute, so hours drop
     * out. For example, 3,725,000 ms gives 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, shown
     * as "02 m 05 s" in place of {time} in next_live_video_in.
     */
    private fun updateCountdown(millisUntilFinished: Long) {
        timeFormat = "%02d m %02d s"

        binding.nextLc.text = itemView.context.getString(R.string.next_live_video_in).replace(
            "{time}",
            String.format(
                timeFormat,
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                ),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                        )
            )
        )

    }

}
