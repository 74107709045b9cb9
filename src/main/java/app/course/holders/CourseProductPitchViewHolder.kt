/*
 * Renders one product pitch card with two images loaded by Glide and a title; create inflates the
 * card layout for the holder.
 */
package app.course.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.courses.allcourses.CourseProductPitch
import databinding.CourseProductPitchBinding

class CourseProductPitchViewHolder(private val binding: CourseProductPitchBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(courseProductPitch: CourseProductPitch) {
        // Each Glide request is tied to the root view's context and targets an ImageView, so a
        // later bind replaces the earlier load into that view.
        Glide.with(binding.root.context).load(courseProductPitch.contentImage).into(binding.image)
        Glide.with(binding.root.context).load(courseProductPitch.counterImage).into(binding.counterImage)
        binding.text.text = courseProductPitch.title
    }

    companion object {
        /**
         * Inflates without attaching to the parent, since RecyclerView adds item views itself.
         */
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): CourseProductPitchViewHolder {
            return CourseProductPitchViewHolder(
                DataBindingUtil.inflate(
                    inflater,
                    R.layout.item_course_product_pitch_card,
                    viewGroup,
                    false
                )
            )
        }
    }
}
