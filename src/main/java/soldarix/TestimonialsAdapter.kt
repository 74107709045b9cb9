/*
 * Shows testimonials as student review rows and passes fromScreen to each holder it creates; its
 * diff callback counts every item as changed.
 */
package soldarix

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.course.viewholders.StudentReviewViewHolder
import com.dornerio.tbapp.models.course.Testimonial
import com.dornerio.tbapp.models.students.StudentTarget

class TestimonialsAdapter(
        private val context: Context,
    private val fromScreen: String
) : ListAdapter<Any, RecyclerView.ViewHolder>(TestimonialDiffCallback()) {

    /**
     * Public so ItemOffsetDecoration can read the item at a child's adapter position.
     */
    public override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val item = getItem(position)
        // Both branches return the same layout id, so every item uses one view type whatever its
        // class.
        when (item) {
            is StudentTarget -> return StudentReviewViewHolder.layoutId
            else -> return StudentReviewViewHolder.layoutId
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Items that are not Testimonial still get a StudentReviewViewHolder, but they are left
        // unbound.
        if (holder is StudentReviewViewHolder && item is Testimonial) {
            holder.bind(item)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // getItemViewType only returns StudentReviewViewHolder.layoutId, so the null branch and
        // its NullPointerException are reached only if that changes.
        return when (viewType) {
            StudentReviewViewHolder.layoutId -> StudentReviewViewHolder.create(context, inflater, parent, fromScreen)
            else -> null
        }!!
    }

}
