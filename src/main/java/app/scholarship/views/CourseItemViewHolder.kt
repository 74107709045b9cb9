/*
 * Binds one Course into an item layout: it loads the course logo through an https-ensured URL and
 * makes the card open VelviRaActivity for that course id, passing on the fromScreen tag given at
 * creation. Factory.create inflates the layout without attaching it to the parent, leaving
 * attachment to the RecyclerView.
 */
package app.scholarship.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import app.common.ImageLoader
import databinding.ItemImproveYourScoreWithBinding

class CourseItemViewHolder(val binding: ItemImproveYourScoreWithBinding, val fromScreen: String) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindCourse(course: Course) {
        ImageLoader.loadImage(itemView.context, binding.courseIv, ImageLoader.ensureHttps(course.courseLogo))
        // The listener is replaced on each bind and captures that bind's course, so a recycled
        // holder opens the course it was last bound to.
        binding.courseCard.setOnClickListener { onCourseClicked(course, this, it) }
    }

    private fun onCourseClicked(course: Course, holder: CourseItemViewHolder, view: View) {
        // The holder argument is always this holder, so the context and fromScreen come from the
        // row itself.
        VelviRaActivity.start(holder.binding.root.context, course._id, fromScreen = holder.fromScreen)
    }

    companion object Factory {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            fromScreen: String
        ): CourseItemViewHolder {
            val binding: ItemImproveYourScoreWithBinding = DataBindingUtil.inflate(
                inflater, R.layout.item_improve_your_score_with, parent, false
            )
            return CourseItemViewHolder(binding, fromScreen)
        }
    }
}
