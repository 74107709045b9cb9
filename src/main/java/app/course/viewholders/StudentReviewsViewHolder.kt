/*
 * Shows testimonials as a horizontal, snapping carousel inside one row of an outer list. Each
 * holder creates one TestimonialsAdapter and one ItemOffsetDecoration when constructed. The first
 * bindReviews call installs the layout manager, decoration, snap helper and adapter. Every call,
 * including the first, submits the new list to that same adapter.
 */
package app.course.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.LinearSnapHelperAttacher
import com.dornerio.tbapp.select.R
import soldarix.ItemOffsetDecoration
import soldarix.TestimonialsAdapter
import databinding.StudentReviewsBinding

class StudentReviewsViewHolder(
    private val context: Context,
    private val binding: StudentReviewsBinding,
    private val fromScreen: String
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        @LayoutRes
        fun getLayoutId(): Int = R.layout.tbselect_student_reviews

        fun create(
            context: Context,
            layoutInflater: LayoutInflater,
            parent: ViewGroup,
            fromScreen: String
        ): StudentReviewsViewHolder {
            val binding = DataBindingUtil.inflate<StudentReviewsBinding>(
                layoutInflater,
                R.layout.tbselect_student_reviews,
                parent,
                false
            )

            return StudentReviewsViewHolder(context, binding, fromScreen)
        }
    }

    /**
     * Built at construction from the context and fromScreen passed to create, so every list bound
     * to this holder shares them.
     */
    private var adapter = TestimonialsAdapter(context, fromScreen)
    private var offsetDecoration = ItemOffsetDecoration()

    fun bindReviews(reviews: ArrayList<Any>) {

        //setting up adapter
        if(binding.rv.adapter==null){
            // The null-adapter check makes this setup run once per holder. Running it again would
            // add the offset decoration a second time, applying its offsets twice.
            binding.rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.rv.addItemDecoration(offsetDecoration)
            LinearSnapHelperAttacher().attachTo(binding.rv)
            binding.rv.adapter = adapter
        }

        // Runs on every call, so a rebind updates the existing adapter instead of rebuilding the
        // list.
        adapter.submitList(reviews)
    }
}
