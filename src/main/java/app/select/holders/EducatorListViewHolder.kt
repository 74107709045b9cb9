/*
 * Shows a horizontally scrolling list of educators inside one row of an outer RecyclerView. The
 * Factory inflates the row layout and builds the holder. The holder keeps one adapter and one
 * decoration for as long as it lives. submitEducators sets up the inner list only on its first
 * call, then hands each new list to the adapter, so it can be called on every rebind.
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
import soldarix.EducatorItemDecoration
import app.common.LinearSnapHelperAttacher
import adapters.EducatorsAdapter
import bindings.TbselectTopEducatorsListBinding

class EducatorListViewHolder(
    private val context: Context,
    private val binding: TbselectTopEducatorsListBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Created once per holder and reused on every rebind, so a recycled row keeps the same inner
     * adapter.
     */
    private var adapter = EducatorsAdapter(context)
    private var decoration = EducatorItemDecoration()

    fun submitEducators(educatorsInfo: ArrayList<Any>) {
        // A null adapter marks the first call. Later calls skip setup, so the decoration is not
        // added a second time to the list.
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
        // Runs on every call, including the first one right after setup.
        adapter.submitList(educatorsInfo)
    }

    companion object Factory {
        @LayoutRes
        fun getLayoutRes() = R.layout.tbselect_top_educators_list

        /**
         * attachToRoot is false because the RecyclerView attaches item views itself.
         */
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): EducatorListViewHolder {
            val binding = DataBindingUtil.inflate<TbselectTopEducatorsListBinding>(
                inflater, R.layout.tbselect_top_educators_list, parent, false
            )
            return EducatorListViewHolder(context, binding)
        }
    }
}
