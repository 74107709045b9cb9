/*
 * Sets the diff rules for testimonials: whole-object equality (equals) decides item identity and
 * the testimonial field decides whether contents changed. Pairs of any other types count as the
 * same item with unchanged contents.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil

import com.dornerio.tbapp.models.supergroup.superGroupCategoryPageDetails.StudentTestimonial

class StudentTestimonialDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is StudentTestimonial && newItem is StudentTestimonial -> {
                oldItem == newItem
            }
            else -> true
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is StudentTestimonial && newItem is StudentTestimonial -> {
                oldItem.testimonial == newItem.testimonial
            }
            else -> true
        }
    }
}
