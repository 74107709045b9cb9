/*
 * Lists mixed items through ListAdapter, which diffs each submitted list with
 * FilterItemDiffCallback. A QuestionTypeFiltersItem maps to QuestionFilterViewHolder's view type.
 * That holder is created in onCreateViewHolder and then bound with the item and the
 * TestSolutionSharedViewModel. getItem is made public so that FilterItemDecoration can read rows
 * by position.
 */
package tests.solutions.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.solutions.QuestionTypeFiltersItem
import viewholders.QuestionFilterViewHolder

class QuestionFilterAdapter(
    private val context: Context,
    private var viewModel: TestSolutionSharedViewModel,
) : ListAdapter<Any, RecyclerView.ViewHolder>(FilterItemDiffCallback()) {

    public override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // Items of any other type get view type 0.
        return when (getItem(position)) {
            is QuestionTypeFiltersItem -> QuestionFilterViewHolder.viewType()
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is QuestionFilterViewHolder -> holder.bind(item as QuestionTypeFiltersItem, viewModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder?
        viewHolder = when (viewType) {
            QuestionFilterViewHolder.viewType() -> QuestionFilterViewHolder.create(
                context,
                inflater,
                parent
            )
            else -> null
        }
        // Only the filter view type yields a holder; for any other type the assertion throws a
        // NullPointerException.
        return viewHolder!!
    }
}
