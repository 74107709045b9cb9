/*
 * Delegates everything to a wrapped UnpurchasedModuleViewHolder: create builds that holder, this
 * one uses its itemView as its own, and bind passes the item and listener through, so layout and
 * behaviour are those of a module row.
 */
package app.course.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.course.viewholders2.CourseItemActions
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedModuleItemViewType

/** A demo live class of a course not bought, drawn as a demo module row. */
class UnpurchasedLiveClassViewHolder(private val row: UnpurchasedModuleViewHolder) : RecyclerView.ViewHolder(row.itemView) {

    fun bind(item: UnpurchasedModuleItemViewType, listener: CourseItemActions) = row.bind(item, listener)

    companion object {
        fun getLayoutId() = UnpurchasedModuleViewHolder.layoutRes

        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup) =
            UnpurchasedLiveClassViewHolder(UnpurchasedModuleViewHolder.create(inflater, parent))
    }
}
