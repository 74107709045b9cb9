/*
 * Shows student testimonials in a RecyclerView, creating TestimonialViewHolder rows inflated with
 * the Context given to the adapter rather than the parent's, and diffing through
 * StudentTestimonialDiffCallback.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.select.holders.TestimonialViewHolder

import com.dornerio.tbapp.models.supergroup.superGroupCategoryPageDetails.StudentTestimonial

class StudentTestimonialAdapter(private val context: Context) :
    ListAdapter<Any, RecyclerView.ViewHolder>(StudentTestimonialDiffCallback()) {

    /**
     * Made public so callers outside the adapter, such as SpacingItemDecoration, can read an item
     * by position.
     */
    public override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    /**
     * Every item, testimonial or not, maps to the testimonial layout, so onCreateViewHolder never
     * reaches its null branch.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val item = getItem(position)

        return when (item) {
            is StudentTestimonial -> {
                TestimonialViewHolder.getLayoutRes()
            }
            else -> TestimonialViewHolder.getLayoutRes()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is TestimonialViewHolder -> when {
                item is StudentTestimonial -> {
                    holder.bind(item as StudentTestimonial)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            TestimonialViewHolder.getLayoutRes() -> TestimonialViewHolder.create(
                context,
                inflater,
                parent
            )
            else -> null
        }!!
    }
}
