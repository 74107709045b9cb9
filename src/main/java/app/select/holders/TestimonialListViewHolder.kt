/*
 * Shows a horizontally scrolling list of student testimonials inside one row of an outer
 * RecyclerView. The holder owns a single StudentTestimonialAdapter and a single
 * TestimonialItemDecoration. submitTestimonials attaches the layout manager, the decoration, the
 * snap helper and the adapter the first time it runs. Every call, including that first one, then
 * sends the list to the adapter.
 */
package app.select.holders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.select.R
import soldarix.TestimonialItemDecoration
import app.common.LinearSnapHelperAttacher
import adapters.StudentTestimonialAdapter
import bindings.TbselectSelectionsListBinding

class TestimonialListViewHolder(
    private val context: Context,
    private val binding: TbselectSelectionsListBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Lives as long as the holder, so rebinding a recycled row reuses this adapter instead of
     * creating a new one.
     */
    private var adapter = StudentTestimonialAdapter(context)
    private var decoration = TestimonialItemDecoration()

    fun submitTestimonials(testimonials: ArrayList<Any>) {
        // The adapter is null only before the first call. The guard keeps the decoration from
        // being added again on later binds.
        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            binding.recyclerView.addItemDecoration(decoration)
            LinearSnapHelperAttacher().attach(binding.recyclerView)
            binding.recyclerView.adapter = adapter
        }
        // Reached on every call, after setup when setup is needed.
        adapter.submitList(testimonials)
    }

    companion object Factory {
        @LayoutRes
        fun getLayoutRes() = R.layout.tbselect_selections_list

        /**
         * Inflates through getLayoutRes with attachToRoot false, leaving it to the RecyclerView to
         * attach the view.
         */
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): TestimonialListViewHolder {
            val binding = DataBindingUtil.inflate<TbselectSelectionsListBinding>(
                inflater, getLayoutRes(), parent, false
            )
            return TestimonialListViewHolder(context, binding)
        }
    }
}
