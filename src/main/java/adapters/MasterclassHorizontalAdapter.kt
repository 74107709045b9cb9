/*
 * Pages in lessons and super-group chips for one horizontal row. The selected chip is held in the
 * group field: a tap replaces it, rebinds every row and then reports the choice to the listener.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.network.api.CourseItemListener
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import lessons.CategoryFilterViewHolder
import lessons.UpcomingClassesViewHolder

/**
 * One horizontal row of masterclass items, a page at a time: lesson cards, or the super-group chips
 * with [group] (the selected one) highlighted. View types are the holders' layout ids.
 */
class MasterclassHorizontalAdapter(
    private val context: Context,
    private val listener: CourseItemListener,
    private var group: MCSuperGroup? = null
) : PagingDataAdapter<Any, RecyclerView.ViewHolder>(NeverEqualDiffCallback()) {

    /**
     * peek reads the item without counting as an access, so choosing a view type does not make
     * Paging load more. Anything that is not a super group, including a null placeholder, gets the
     * lesson layout.
     */
    override fun getItemViewType(position: Int): Int = when (peek(position)) {
        is MCSuperGroup -> CategoryFilterViewHolder.layoutRes
        else -> UpcomingClassesViewHolder.layoutId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == CategoryFilterViewHolder.layoutRes) CategoryFilterViewHolder.create(context, inflater, parent)
        else UpcomingClassesViewHolder.create(context, inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null placeholder matches neither branch and stays unbound.
        when (val item = getItem(position)) {
            is MCSuperGroup -> {
                // Finds the selected group's position among the loaded items by id, or -1 when no
                // group is set or none matches. Example: loaded [A, B, C] with B selected gives 1.
                val current = snapshot().items.indexOfFirst { it is MCSuperGroup && it.id == group?.id }
                (holder as CategoryFilterViewHolder).bind(item, position, current) { index, selected ->
                    group = selected
                    // Rebinds every row so that the old chip and the new chip both recompute
                    // current from the updated group.
                    notifyDataSetChanged()
                    listener.onSuperGroupClicked(selected, index)
                }
            }
            is Lesson -> (holder as UpcomingClassesViewHolder).bind(item, listener)
        }
    }
}
