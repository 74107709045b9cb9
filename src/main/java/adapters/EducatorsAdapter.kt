/*
 * Renders EducatorsInfo items in EducatorViewHolder rows, with a single view type for every item
 * and list diffing done by EducatorsDiffCallback.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.select.holders.EducatorViewHolder
import com.dornerio.tbapp.models.supergroup.superGroupCategoryPageDetails.EducatorsInfo

class EducatorsAdapter(private val context: Context) :
    ListAdapter<Any, RecyclerView.ViewHolder>(EducatorsDiffCallback()) {

    /**
     * Widened to public so code holding the adapter can read the item at a position.
     */
    public override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // Both branches return the same layout, so every position gets one view type whatever its
        // item is.
        return when (getItem(position)) {
            is EducatorsInfo -> EducatorViewHolder.getLayoutRes()
            else -> {
                EducatorViewHolder.getLayoutRes()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = getItem(position)
        // Binding happens only when the holder is an EducatorViewHolder and the item is an
        // EducatorsInfo, and any other item leaves the holder as it was.
        category?.let { current ->
            if (holder is EducatorViewHolder && current is EducatorsInfo) {
                holder.bind(current)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the context given to the constructor, not the parent's context.
        val layoutInflater = LayoutInflater.from(context)
        // getItemViewType returns only EducatorViewHolder.getLayoutRes(), so the null branch is not
        // reached for this adapter's own view types.
        return when (viewType) {
            EducatorViewHolder.getLayoutRes() -> EducatorViewHolder.create(
                context,
                layoutInflater,
                parent
            )
            else -> null
        }!!
    }
}
