/*
 * Hosts a horizontal inner list of search items inside one row of an outer list, and feeds those
 * items to a TargetAdapter. The inner RecyclerView is set up only on the first bind, when it has
 * no adapter yet. Later binds only submit a new list to the same adapter, which diffs it against
 * the previous list.
 */
package search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ui.bindings.SearchPypExamCategoriesDesignBinding
import com.dornerio.tbapp.R
import java.util.ArrayList

class ExamCategoriesViewHolder(
    private val context: Context,
    private val binding: SearchPypExamCategoriesDesignBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * There is one adapter per holder, so a recycled row reuses both the adapter and its current
     * list.
     */
    private var adapter = TargetAdapter(context)
    lateinit var itemList:List<Any>

    fun bindTargets(targets: ArrayList<out Any>) {
        this.itemList = targets
        // A layout manager is created on every call, but it is only attached during first setup.
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // Setting up only when no adapter is attached stops a rebind from swapping out the layout
        // manager and the adapter.
        if(binding.recyclerView.adapter==null) {
            binding.recyclerView.layoutManager = linearLayoutManager

            //disables animation for the recycler view when changing the items
            val itemAnimator = binding.recyclerView.itemAnimator
            if (itemAnimator is SimpleItemAnimator) {
                itemAnimator.setSupportsChangeAnimations(false)
            }



            binding.recyclerView.adapter = adapter
        }
        // ListAdapter diffs the new list against the current one off the main thread, using
        // TargetDiffCallback.
        adapter.submitList(itemList)
    }

    companion object{
        fun create(
            context: Context,
            inflater: LayoutInflater,
            parent: ViewGroup
        ): ExamCategoriesViewHolder {
            val binding = DataBindingUtil.inflate<SearchPypExamCategoriesDesignBinding>(
                inflater,
                R.layout.search_pyp_exam_categories_design,
                parent,
                false
            )
            return ExamCategoriesViewHolder(
                context,
                binding
            )
        }
    }
}
