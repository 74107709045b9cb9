/*
 * Reports every pair of items as different, whatever their type, so DiffUtil redraws all
 * testimonial rows on each list submission.
 */
package soldarix

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.course.Testimonial

class TestimonialDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            (oldItem is Testimonial && newItem is Testimonial) -> return false
            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            (oldItem is Testimonial && newItem is Testimonial) -> return false
            else -> false
        }
    }
}
