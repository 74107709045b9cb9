/*
 * Shows a block of subject tiles as a two-column nested grid. The grid starts collapsed to the
 * first six subjects and can be expanded to show all of them. bind creates the inner
 * SubjectGridAdapter once per holder, resets the collapsed state and trims the list. toggleViewAll
 * then installs the click that switches between the trimmed list and the full list. The adapter
 * and the expanded flag stay on the holder across recycling, so bind resets the flag, arrow and
 * label on every call.
 */
package app.saved.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.clickWithDebounce
import app.saved.adapters.SubjectGridAdapter
import app.saved.adapters.SubjectGridItemDecoration
import com.dornerio.tbapp.base.QuestionListener
import com.dornerio.tbapp.models.savedItems.SubjectGridParent
import com.dornerio.tbapp.saved_module.R
import com.dornerio.tbapp.saved_module.databinding.ItemSubjectGridParentRvBinding

class SubjectGridParentViewHolder(
    val binding: ItemSubjectGridParentRvBinding,
    private val fragmentManager: FragmentManager
) :
    RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        @get:LayoutRes
        val layoutId = R.layout.item_subject_grid_parent_rv

        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            fragmentManager: FragmentManager
        ): SubjectGridParentViewHolder {
            val binding = DataBindingUtil.inflate<ItemSubjectGridParentRvBinding>(
                inflater,
                layoutId,
                parent,
                false
            )
            return SubjectGridParentViewHolder(binding, fragmentManager)
        }
    }

    private lateinit var adapter: SubjectGridAdapter
    private var expanded: Boolean = false
    /**
     * This is the collapsed tile count. In the two-column grid, six tiles make three rows.
     */
    private val maxVisibleItems = 6

    fun bind(item: SubjectGridParent, viewModel: QuestionListener) {
        // The adapter is set up only the first time this holder binds; the list and the view-all
        // visibility are set on every bind.
        if (!::adapter.isInitialized) {
            adapter = SubjectGridAdapter(viewModel, fragmentManager)
            binding.subjectGridRv.apply {
                layoutManager = GridLayoutManager(itemView.context, 2)
                adapter = this@SubjectGridParentViewHolder.adapter
                // The count check keeps a second decoration from being stacked on the same
                // RecyclerView.
                if (binding.subjectGridRv.itemDecorationCount == 0) addItemDecoration(
                    SubjectGridItemDecoration(binding.root.context)
                )
            }
        }
        expanded = false
        binding.arrowIv.rotation = 90F
        binding.viewAllText.text = itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.view_all)
        // Example: with 4 subjects, all 4 are shown and view all is hidden. With 10 subjects,
        // subList(0, 6) shows the first six and view all is shown.
        if (item.subjectList.size <= maxVisibleItems) {
            adapter.submitList(item.subjectList)
            binding.viewAllLl.visibility = View.GONE
        } else {
            adapter.submitList(item.subjectList.subList(0, maxVisibleItems))
            binding.viewAllLl.visibility = View.VISIBLE
        }
        adapter.notifyDataSetChanged()

        // The click listener is reinstalled on each bind, so it always captures the current item's
        // subject list.
        toggleViewAll(item, viewModel)
    }

    private fun toggleViewAll(item: SubjectGridParent, viewModel: QuestionListener) {
        binding.viewAllLl.clickWithDebounce {
            if (expanded) {
                // Collapsing can only follow an expand. View all is visible only when there are
                // more than six subjects, so subList(0, 6) stays in range.
                adapter.submitList(item.subjectList.subList(0, maxVisibleItems))
                expanded = false
                binding.arrowIv.rotation = 90F
                binding.viewAllText.text = itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.view_all)
                // Only collapsing calls triggerRefresh on the listener. Expanding does not.
                viewModel.triggerRefresh()
            } else {
                adapter.submitList(item.subjectList)
                expanded = true
                binding.arrowIv.rotation = -90F
                binding.viewAllText.text = itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.collapse)
            }
        }
    }
}
