/*
 * Lists CourseDetailPointerItem rows, each bound with the showPrice flag given at construction.
 * Its diff callback treats every submitted list as entirely new.
 */
package soldarix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.course.viewholders.CourseDetailPointerChildViewHolder
import com.dornerio.tbapp.models.velviRa.CourseDetailPointerItem

class CourseDetailPointerAdapter(
    private val showPrice: Boolean
) : ListAdapter<Any, RecyclerView.ViewHolder>(AlwaysChangedDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val item = getItem(position)

        // Items of any other type get view type 0, but onCreateViewHolder ignores the type and
        // always builds the same holder.
        when (item) {
            is CourseDetailPointerItem -> return CourseDetailPointerChildViewHolder.getLayoutId()
            else -> return 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holder and item are cast directly, so the list must hold only CourseDetailPointerItem or
        // the cast throws ClassCastException.
        val item = getItem(position)
        (holder as CourseDetailPointerChildViewHolder).bind(item as CourseDetailPointerItem , showPrice)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CourseDetailPointerChildViewHolder.create(
            inflater,
            parent
        )
    }
}
