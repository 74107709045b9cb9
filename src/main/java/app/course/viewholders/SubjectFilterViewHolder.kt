/*
 * Row for one subject of a course: it shows the subject name and a summary of content counts, and
 * opens the curriculum screen when tapped. bind wires the click listener first, then fills the
 * title and the counts. A tap does three things in order. It posts a ViewClickedEvent on the
 * default EventBus, starts SelectCourseCurriculumActivity for the subject's course and position,
 * then tracks an analytics event built by buildAnalyticsEvent.
 */
package app.course.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.payment.AnalyticsEvent
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.models.ViewClickedEvent
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.selectCourseCurriculum.activity.SelectCourseCurriculumActivity
import de.greenrobot.event.EventBus
import databinding.CourseSellingSubjectBinding

class SubjectFilterViewHolder constructor(
    val context: Context,
    private val binding: CourseSellingSubjectBinding
    ) : RecyclerView.ViewHolder(binding.root) {

    fun bind(subjectFilter: SubjectFilter) {

        bindClickListener(subjectFilter)
        binding.title.text = subjectFilter.name

        bindCounts(subjectFilter)

    }
    /**
     * A null count object or null field counts as 0, and zero counts are left out. The parts stay
     * in a fixed order: videos, live classes, practice modules, notes. They are joined with " . ".
     * Example: video 12, liveClass 0, practice 3, notes null gives the videos part, then " . ",
     * then the practice part. If all four are zero, the text is empty.
     */
    private fun bindCounts (filter: SubjectFilter){
        val countsList = ArrayList<String>()

        val countOfVideos = filter.count?.video ?: 0
        if (countOfVideos != 0) {
            // Videos use a plain string after the number. The other three use plurals resources,
            // with the count passed both as quantity and as format argument, so the resource can
            // choose the singular or plural form.
            countsList.add(countOfVideos.toString() + " " + itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.videos))
        }

        val countOfLives = filter.count?.liveClass ?: 0
        if (countOfLives != 0) {
            countsList.add(context.resources.getQuantityString(com.dornerio.tbapp.resource_module.R.plurals.x_live_classes, countOfLives, countOfLives))
        }

        val countOfPractices = filter.count?.practice ?: 0
        if (countOfPractices != 0) {
            countsList.add(context.resources.getQuantityString(com.dornerio.tbapp.resource_module.R.plurals.x_practice_modules, countOfPractices,countOfPractices))
        }

        val countOfNotes = filter.count?.notes ?: 0
        if (countOfNotes != 0) {
            countsList.add(context.resources.getQuantityString(com.dornerio.tbapp.resource_module.R.plurals.x_notes, countOfNotes, countOfNotes))
        }

        binding.itemCount.text = countsList.joinToString(" . ")
    }

    /**
     * For eventName "SelectCourseInternal" and course id "c1", label is "SelectVelviRa~c1"
     * and eventLabel is "SelectCourseInternal~c1". The eventLabel argument becomes the action.
     */
    private fun buildAnalyticsEvent (courseID: String, courseName: String,eventName: String,eventLabel: String): AnalyticsEvent{
        val event = AnalyticsEvent()
        event.category = "SelectVelviRa"
        event.label = "SelectVelviRa~" + courseID
        event.action = eventLabel
        event.eventName = eventName
        event.eventLabel = eventName + "~" + courseID
        return event
    }

    fun bindClickListener(subjectFilter: SubjectFilter){
        binding.root.setOnClickListener {
            // Posted before the activity starts; subscribers receive the SubjectFilter captured at
            // bind time.
            EventBus.getDefault().post(ViewClickedEvent(subjectFilter))

            SelectCourseCurriculumActivity.start(
                context,
                subjectFilter.courseId,
                subjectFilter.position,
                subjectFilter.name
            )
            // The subject name is passed as eventLabel, so it becomes the action. Example: course
            // "c1", subject "Maths" gives action "Maths", label "SelectVelviRa~c1" and eventLabel
            // "SelectCourseInternal~c1".
            Analytics.track(SelectScreenClickEvent(buildAnalyticsEvent(subjectFilter.courseId,subjectFilter.name,"SelectCourseInternal",subjectFilter.name)),itemView.context)
        }
    }

    companion object {
        @LayoutRes
        fun getLayoutId(): Int = R.layout.course_selling_item_subject

        fun create(
            context: Context,
            layoutInflater: LayoutInflater,
            parent: ViewGroup
        ): SubjectFilterViewHolder {
            // Inflated without attaching to the parent; the RecyclerView attaches the view itself.
            val binding = DataBindingUtil.inflate<CourseSellingSubjectBinding>(
                    layoutInflater,
                getLayoutId(),
                    parent,
                    false
            )

            return SubjectFilterViewHolder(context,binding)
        }
    }
}
