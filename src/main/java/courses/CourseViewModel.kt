/*
 * Despite its name, this is the ListAdapter for a course's product pitches. Submitted lists are
 * diffed, with a pitch's title as its identity and its title and both images as its contents.
 */
package courses

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.course.holders.CourseProductPitchViewHolder
import com.dornerio.tbapp.models.courses.allcourses.CourseProductPitch

/** The pages of a course's product-pitch pager (CirclePagerViewHolder), one card per pitch. */
class CourseViewModel : ListAdapter<CourseProductPitch, CourseProductPitchViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CourseProductPitchViewHolder.create(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: CourseProductPitchViewHolder, position: Int) =
        holder.bind(getItem(position))

    private object Diff : DiffUtil.ItemCallback<CourseProductPitch>() {
        // Example: a pitch that keeps its title but gets a new contentImage counts as the same
        // page with new contents, so its card is rebound instead of being replaced.
        override fun areItemsTheSame(oldItem: CourseProductPitch, newItem: CourseProductPitch) =
            oldItem.title == newItem.title
        override fun areContentsTheSame(oldItem: CourseProductPitch, newItem: CourseProductPitch) =
            oldItem.title == newItem.title && oldItem.contentImage == newItem.contentImage &&
                oldItem.counterImage == newItem.counterImage
    }
}
