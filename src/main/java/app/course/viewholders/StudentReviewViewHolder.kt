/*
 * Shows one student testimonial with a rating, name, review, photo and an optional course name.
 * When a course name is present, bind makes the card clickable through OpenCourseAction. That
 * action runs only if the testimonial has a class id: it sends a click analytics event through the
 * companion extension and then opens the course screen with the holder's fromScreen. Without a
 * course name the listener is removed and the course line is hidden, so a reused holder does not
 * keep an old click target.
 */
package app.course.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper
import app.common.setOnDebouncedClickListener
import app.payment.AnalyticsEvent
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.models.course.Testimonial
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import app.course.databinding.StudentReviewBinding

class StudentReviewViewHolder(
    private val context: Context,
    val binding: StudentReviewBinding,
    val fromScreen: String
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        val layoutId get() = R.layout.tbselect_student_reviews_item

        fun create(
            context: Context,
            inflater: LayoutInflater,
            parent: ViewGroup,
            fromScreen: String
        ): StudentReviewViewHolder {
            val binding: StudentReviewBinding = DataBindingUtil.inflate(inflater, layoutId, parent, false)
            return StudentReviewViewHolder(context, binding, fromScreen)
        }

        private fun StudentReviewViewHolder.dispatchReviewClick(testimonial: Testimonial) {
            trackReviewClick(testimonial)
        }
    }

    private fun bindRating(testimonial: Testimonial) {
        // rating is converted to Float because that is the type the rating bar takes.
        binding.ratingBar.rating = testimonial.rating.toFloat()
    }

    private fun trackReviewClick(testimonial: Testimonial) {
        val event = AnalyticsEvent()
        event.setScreenName("SelectVelviRa")
        // Ids use the form "SelectVelviRa~<classId>", e.g. classId "abc" gives
        // "SelectVelviRa~abc". The section id follows the same pattern.
        event.setItemId("SelectVelviRa~${testimonial.classId}")
        event.setCourseName(testimonial.courseName)
        event.setSectionName("SelectCourseInternal")
        event.setSectionId("SelectCourseInternal~${testimonial.classId}")
        Analytics.trackEvent(SelectScreenClickEvent(event), itemView.context)
    }

    fun bind(item: Testimonial) {
        bindRating(item)
        binding.studentName.text = item.name
        binding.reviewText.text = item.review

        val image = item.image
        // When image is null the photo view is not changed.
        image?.let { binding.studentImageIv.let { v -> ViewHelper.loadImageWithHttps(context, v, it, placeholder = com.dornerio.tbapp.resource_module.R.drawable.ic_tb_logo_dark) } }

        // A null course name and an empty one both count as length 0 and take the else branch.
        if ((item.courseName?.length?:0) > 0) {
            binding.courseNameTv.visibility = View.VISIBLE
            binding.courseNameTv.text = item.courseName

            binding.tbselectStudentReviewsCv.setOnDebouncedClickListener(action = OpenCourseAction(item, this))
        } else {
            binding.courseNameTv.visibility = View.GONE
            binding.courseNameTv.text = null
            binding.tbselectStudentReviewsCv.setOnClickListener(null)
        }
    }

    /**
     * Holds the testimonial and holder from one bind, so a click acts on the item that was bound
     * at that time. It is passed as the action of the debounced click listener.
     */
    private class OpenCourseAction(private val testimonial: Testimonial, private val holder: StudentReviewViewHolder) :
        () -> Unit {

        override fun invoke() {
            // This class id check guards the !! below. Without a class id, neither the tracking
            // nor the navigation happens.
            if ((testimonial.classId?.length?:0) > 0) {
                holder.dispatchReviewClick(testimonial)
                VelviRaActivity.start(holder.binding.root.context, testimonial.classId!!, false, fromScreen = holder.fromScreen)
            }
        }
    }

}
