/*
 * Shows mixed item kinds in one RecyclerView. getItemViewType maps each item's class to a holder's
 * layout id, onCreateViewHolder builds the holder for that id, and onBindViewHolder picks by
 * holder type and casts the item back to its model. These three steps must agree: the class chosen
 * in getItemViewType is the one the bind cast expects at that position.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.network.api.CourseItemListener
import com.dornerio.tbapp.models.masterclassmodule.HeadingModel
import com.dornerio.tbapp.models.masterclassmodule.ViewMoreModel
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.MasterclassSeries
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import lessons.HeadingViewHolder
import lessons.HorizontalListViewHolder
import lessons.OngoingSeriesViewHolder
import lessons.UpcomingClassesViewHolder
import lessons.ViewMoreViewHolder

/**
 * A vertical list of masterclass items: headings, lesson cards, series cards with their View more
 * row, and any list or page of items as a horizontal row. View types are the holders' layout ids.
 */
class ItemModelAdapter(
    private val context: Context,
    private val listener: CourseItemListener,
    private val lifecycle: Lifecycle
) : ListAdapter<Any, RecyclerView.ViewHolder>(NeverEqualDiffCallback()) {

    /**
     * Made public so code outside the adapter can read an item by position.
     */
    public override fun getItem(position: Int): Any = super.getItem(position)

    /**
     * Any class not listed here, such as a list or a page of items, falls to the horizontal row.
     * The layout ids must differ from each other, because onCreateViewHolder takes the first
     * branch whose id matches.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is HeadingModel -> HeadingViewHolder.layoutRes
        is Lesson -> UpcomingClassesViewHolder.layoutId
        is MasterclassSeries -> OngoingSeriesViewHolder.layoutId
        is ViewMoreModel -> ViewMoreViewHolder.getLayoutRes()
        else -> HorizontalListViewHolder.layoutRes
    }

    /**
     * Inflates with the parent's context but gives the adapter's context to each holder; only the
     * horizontal row receives the listener and the lifecycle, with null passed in its fifth
     * argument.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            HeadingViewHolder.layoutRes -> HeadingViewHolder.create(context, inflater, parent)
            UpcomingClassesViewHolder.layoutId -> UpcomingClassesViewHolder.create(context, inflater, parent)
            OngoingSeriesViewHolder.layoutId -> OngoingSeriesViewHolder.create(context, inflater, parent)
            ViewMoreViewHolder.getLayoutRes() -> ViewMoreViewHolder.create(context, inflater, parent)
            else -> HorizontalListViewHolder.create(context, inflater, parent, listener, null, lifecycle)
        }
    }

    /**
     * A holder of a type not listed is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeadingViewHolder -> holder.bind(getItem(position) as HeadingModel)
            is UpcomingClassesViewHolder -> holder.bind(getItem(position) as Lesson, listener)
            is OngoingSeriesViewHolder -> holder.bind(getItem(position) as MasterclassSeries)
            is ViewMoreViewHolder -> holder.bind(getItem(position) as ViewMoreModel)
            is HorizontalListViewHolder -> holder.bindItem(getItem(position))
        }
    }
}
