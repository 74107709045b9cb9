/*
 * Shows the rows of an unpurchased course listing: a demo view-all row plus module, video lesson,
 * lesson and live class entries, each bound together with the CourseItemActions given at
 * construction. getItemViewType maps item classes to layout ids, onCreateViewHolder maps those ids
 * back to holder classes, and onBindViewHolder dispatches on the holder class and casts the item
 * to match.
 */
package soldarix

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.course.viewholders.SelectDemoViewHolder
import app.course.viewholders.UnpurchasedLiveClassViewHolder
import app.course.viewholders.UnpurchasedModuleViewHolder
import app.course.viewholders.UnpurchasedModuleViewHolder2
import app.course.viewholders2.CourseItemActions
import com.dornerio.tbapp.models.select.demo.SelectDemoViewAll
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedLessonItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedLiveClassItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedModuleItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedVideoLessonItemViewType

class UnpurchasedItemsAdapter(
        private val context: Context,
        private var viewModel: CourseItemActions
) : ListAdapter<Any, RecyclerView.ViewHolder>(UnpurchasedDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val item = getItem(position)
        // Live class and video lesson items both use UnpurchasedModuleViewHolder.layoutRes, lesson
        // items get the second module holder's layout, and any unlisted type falls to the live
        // class holder's layout.
        when (item) {
            is SelectDemoViewAll-> return SelectDemoViewHolder.layoutRes
            is UnpurchasedLiveClassItemViewType -> return UnpurchasedModuleViewHolder.layoutRes
            is UnpurchasedVideoLessonItemViewType -> return UnpurchasedModuleViewHolder.layoutRes
            is UnpurchasedLessonItemViewType -> return UnpurchasedModuleViewHolder2.getLayoutId()
            else -> return UnpurchasedLiveClassViewHolder.getLayoutId()
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Except for the demo row, every holder casts the item to UnpurchasedModuleItemViewType,
        // so items reaching those holders must be that type or a subtype, or the cast throws
        // ClassCastException.
        if (holder is SelectDemoViewHolder) {
            holder.bind(item as SelectDemoViewAll, viewModel)
        }
        else if (holder is UnpurchasedModuleViewHolder) {
            holder.bind(item as UnpurchasedModuleItemViewType, viewModel)
        }
        else if (holder is UnpurchasedLiveClassViewHolder) {
            holder.bind(item as UnpurchasedModuleItemViewType, viewModel)
        }
        else if (holder is UnpurchasedModuleViewHolder2) {
            holder.bind(item as UnpurchasedModuleItemViewType, viewModel)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater uses the parent's context, while three of the four holders also receive the
        // adapter's constructor context.
        val inflater = LayoutInflater.from(parent.context)
        // Branches are checked in order, so if two holders reported the same layout id the first
        // one listed wins. An id matching none of them reaches null, and the !! throws
        // NullPointerException.
        return when (viewType) {
            SelectDemoViewHolder.layoutRes-> return SelectDemoViewHolder.create(context, inflater, parent)
            UnpurchasedModuleViewHolder.layoutRes -> UnpurchasedModuleViewHolder.create(inflater, parent)
            UnpurchasedLiveClassViewHolder.getLayoutId() -> UnpurchasedLiveClassViewHolder.create(context, inflater, parent)
            UnpurchasedModuleViewHolder2.getLayoutId() -> UnpurchasedModuleViewHolder2.create(context, inflater, parent)
            else -> null
        }!!
    }

}
